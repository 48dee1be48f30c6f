/*
 * Gson target for a refund picture upload reply, holding the returned pic and file_name strings.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class RefundImgCallback extends BaseEntity {

    @SerializedName("pic")
    public String pic;
    @SerializedName("file_name")
    public String fileName;
}
