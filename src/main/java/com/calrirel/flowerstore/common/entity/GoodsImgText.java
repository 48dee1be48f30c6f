/*
 * Carries a product's descriptive content as Gson-bound strings: a general body, a separate mobile
 * body, the goods_commonid it belongs to, and top and bottom plate ids.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class GoodsImgText extends BaseEntity{

    @SerializedName("goods_commonid")
    public String goodsCommonid;
    @SerializedName("goods_body")
    public String goodsBody;
    @SerializedName("plateid_top")
    public String plateidTop;
    @SerializedName("plateid_bottom")
    public String plateidBottom;
    @SerializedName("mobile_body")
    public String mobileBody;
}
