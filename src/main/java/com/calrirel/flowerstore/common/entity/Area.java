/*
 * Area node with an int id and an int parent id; Gson fails on non-numeric values, and absent ids
 * stay 0.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class Area extends BaseEntity {
    @SerializedName("area_id")
    public int areaId;
    @SerializedName("area_name")
    public String areaName;
    @SerializedName("area_parent_id")
    public int areaParentId;
}
