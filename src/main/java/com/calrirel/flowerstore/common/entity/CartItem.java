/*
 * Gson maps one store's group of cart goods into this object, plus a local isChecked flag. clone
 * returns a copy whose goods list is a new list filled by calling clone on each CartGoods, so the
 * copy's list can change without touching the original's list.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class CartItem extends BaseEntity implements Cloneable {
    @SerializedName("free_freight")
    public String freight;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("goods_list")
    public List<CartGoods> cartGoods;

    /**
     * No SerializedName here, so Gson fills it only from a key named isChecked; otherwise it stays
     * false.
     */
    public boolean isChecked = false;

    @Override
    public CartItem clone() {
        CartItem cartItem = null;
        try {
            cartItem = (CartItem) super.clone();
            // A null or empty goods list keeps the reference shared with the original; otherwise
            // the list is rebuilt in the same order.
            if (cartItem.cartGoods != null && !cartItem.cartGoods.isEmpty()) {
                List<CartGoods> cartGoods = new ArrayList<>();
                cartGoods.addAll(cartItem.cartGoods);
                cartItem.cartGoods = new ArrayList<>();
                for (CartGoods gds : cartGoods) {
                    cartItem.cartGoods.add(gds.clone());
                }
            }

        } catch (CloneNotSupportedException e) {
            // Returns null instead of throwing, so callers must check the result.
            e.printStackTrace();
            return null;
        }
        return cartItem;
    }
}
