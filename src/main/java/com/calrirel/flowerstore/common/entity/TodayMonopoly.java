/*
 * Holds one goods entry that Gson decodes from the JSON keys named in each annotation. Both
 * prices, goods_price and xianshi_price, are Strings, so parse them before comparing.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class TodayMonopoly extends BaseEntity {
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_image")
    public String goodsImage;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_price")
    public String goodsPrice;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("xianshi_price")
    public String xianshiPrice;
}
