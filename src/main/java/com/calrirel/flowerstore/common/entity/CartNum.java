/*
 * Gson target for a cart count reply; every value, counts and price included, arrives as a String,
 * so callers parse numbers themselves.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class CartNum extends BaseEntity {
    @SerializedName("cart_count")
    public String cartCount;
    @SerializedName("goods_num")
    public String goodsNum;
    @SerializedName("goods_price")
    public String goodsPrice;
    @SerializedName("quantity")
    public String quantity;
}
