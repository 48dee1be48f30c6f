/*
 * Gson target for one product entry with data, image and type, all Strings; data is kept as raw
 * text and not interpreted here.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class FlowerProduct extends BaseEntity {
    @SerializedName("data")
    public String data;
    @SerializedName("image")
    public String image;
    @SerializedName("type")
    public String type;

}
