/*
 * Cart summary: a numeric sum and the list of CartItem rows from cart_list.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class Cart extends BaseEntity{

    /**
     * A double, so it is 0.0 when absent.
     */
    @SerializedName("sum")
    public double sum;
    @SerializedName("cart_list")
    public List<CartItem> cartItems;


}
