/*
 * One home-page store entry with its id, name and label, all as strings that Gson fills from
 * snake_case keys.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class HomeStoreList extends BaseEntity{

    @SerializedName("store_label")
    public String storeLabel;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("store_id")
    public String storeId;

}
