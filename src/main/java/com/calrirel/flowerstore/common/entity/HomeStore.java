/*
 * Groups home-page stores under a class name, and Gson reads the store_list array into typed
 * HomeStoreList entries.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class HomeStore extends BaseEntity{

    @SerializedName("class_name")
    public String className;
    @SerializedName("store_list")
    public List<HomeStoreList> storeList;

}
