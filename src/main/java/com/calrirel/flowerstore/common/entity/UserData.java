/*
 * Wraps a User, decoded from the nested user object, together with the cart count and the
 * phone-binding flag as Strings.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class UserData extends BaseEntity {
    @SerializedName("cart_count")
    public String cartCount;
    @SerializedName("is_bind_phone")
    public String isBindPhone;
    @SerializedName("user")
    public User user;
}
