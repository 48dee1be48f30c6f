/*
 * Holds a record with sign_id, user_id, sign_count and sign_time as strings, plus tab as a list of
 * strings; Gson leaves null for any absent key.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class Sign extends BaseEntity {

    @SerializedName("tab")
    public List<String> tab;
    @SerializedName("sign_id")
    public String signId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("sign_count")
    public String signCount;
    @SerializedName("sign_time")
    public String signTime;
}
