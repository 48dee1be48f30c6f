/*
 * Gson target for one gift in a goods promotion, the type GoodsDetail lists under its mansong key;
 * prices, discount and storage stay Strings. The gift name comes from mansong_goods_name, and
 * goodsImage and goodsImageUrl come from separate keys.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class GiftItem extends BaseEntity {
    @SerializedName("mansong_id")
    public String mansongId;
    @SerializedName("rule_id")
    public String ruleId;
    @SerializedName("mansong_goods_name")
    public String giftName;
    @SerializedName("discount")
    public String discount;
    @SerializedName("price")
    public String price;
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_image")
    public String goodsImage;
    @SerializedName("goods_storage")
    public String goodsStorage;
    @SerializedName("goods_url")
    public String goodsUrl;
    @SerializedName("goods_image_url")
    public String goodsImageUrl;
}
