/*
 * Holds one string, signStr, read from the JSON key of the same name.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class AliOrder extends BaseEntity {
    @SerializedName("signStr")
    public String signStr;
}
