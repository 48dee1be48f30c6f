/*
 * Minimal goods summary from JSON: id, name, promotion price and image. Each is a String that Gson
 * leaves null when its key is absent.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class MoreGoods extends BaseEntity {
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_promotion_price")
    public String goodsPromotionPrice;
    @SerializedName("goods_image")
    public String goodsImage;
}
