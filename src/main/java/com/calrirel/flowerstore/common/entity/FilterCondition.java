/*
 * Gson target for the filter options reply: a list of areas and a list of services.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class FilterCondition extends BaseEntity {
    @SerializedName("area_list")
    public List<FilterArea> areaList;

    /**
     * The service list is read from the JSON key tmp, not from service.
     */
    @SerializedName("tmp")
    public List<FilterService> service;
}
