/*
 * Wraps a cart reply: per-store CartList entries from cart_list, plus the total from sum, kept as
 * a String.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class CartPlus extends BaseEntity {
    @SerializedName("cart_list")
    public List<CartList> cartList;
    @SerializedName("sum")
    public String sum;
}
