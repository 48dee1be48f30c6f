/*
 * One brand entry nested in Brand.brandList: id, class, name, picture, initial, recommend flag and
 * introduction, all as Strings.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class BrandList extends BaseEntity {
    @SerializedName("brand_id")
    public String brandId;
    @SerializedName("brand_class")
    public String brandClass;
    @SerializedName("brand_name")
    public String brandName;
    @SerializedName("brand_pic")
    public String brandPic;
    /**
     * Initial is kept as text as received, not as a char.
     */
    @SerializedName("brand_initial")
    public String brandInitial;
    @SerializedName("brand_recommend")
    public String brandRecommend;
    @SerializedName("brand_introduction")
    public String brandIntroduction;
}
