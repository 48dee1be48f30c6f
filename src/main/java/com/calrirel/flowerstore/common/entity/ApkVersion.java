package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

/**
 * Latest APK release. createAt is in seconds; url is the APK download address.
 */
public class ApkVersion extends BaseEntity {
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("create_at")
    public long createAt;
    @SerializedName("url")
    public String url;
}
