/*
 * A hot-selling product summary with goods id, store id, image, jingle and name. It carries only
 * the promotion price, not a regular price, and every value is a Gson-bound string.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class HotSaleItem extends BaseEntity{

    @SerializedName("goods_promotion_price")
    public String goodsPromotionPrice;
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("goods_image")
    public String goodsImage;
    @SerializedName("goods_jingle")
    public String goodsJingle;
    @SerializedName("goods_name")
    public String goodsName;
}
