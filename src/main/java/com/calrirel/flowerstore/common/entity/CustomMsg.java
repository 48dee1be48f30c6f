/*
 * Gson target for a small message: an int value that is 0 when absent, and a String type.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class CustomMsg extends BaseEntity{
    @SerializedName("value")
    public int value;
    @SerializedName("type")
    public String type;
}
