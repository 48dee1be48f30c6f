/*
 * Gson target for one area filter choice, an id and a name, both Strings, used as entries in
 * FilterCondition's area list.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class FilterArea extends BaseEntity {
    @SerializedName("area_id")
    public String areaId;
    @SerializedName("area_name")
    public String areaName;
}
