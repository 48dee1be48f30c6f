/*
 * One home-page block: item_type names the kind of block, and item_data holds its content as a raw
 * string.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class HomeItem extends BaseEntity{

    @SerializedName("item_data")
    public String itemData;
    @SerializedName("item_type")
    public String itemType;

}
