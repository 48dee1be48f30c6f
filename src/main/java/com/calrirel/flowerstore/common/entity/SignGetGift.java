/*
 * Pairs an order amount string with an Address read from the default_address key, not from one
 * named address.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class SignGetGift extends BaseEntity {
    @SerializedName("order_amout")
    public String orderAmout;
    @SerializedName("default_address")
    public Address address;
}
