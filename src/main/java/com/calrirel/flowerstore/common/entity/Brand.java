/*
 * Groups a type's brands: typeId, a name read from gc_name, and a BrandList per brand; brandList
 * stays null when absent.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class Brand extends BaseEntity {
    @SerializedName("type_id")
    public String typeId;
    @SerializedName("gc_name")
    public String typeName;
    @SerializedName("brand_list")
    public List<BrandList> brandList;
}
