/*
 * Describes one cart entry parsed from JSON by Gson, mixing String values with two boolean flags.
 * Missing keys leave Strings null and booleans false.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class InvalidCart extends BaseEntity {
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_price")
    public String goodsPrice;
    @SerializedName("goods_num")
    public String goodsNum;
    @SerializedName("goods_image")
    public String goodsImage;
    @SerializedName("bl_id")
    public String blId;
    /**
     * Gson fills this only from a JSON boolean or a string such as "true". A JSON number here
     * makes the parse fail, and the text "1" becomes false.
     */
    @SerializedName("state")
    public boolean state;
    /**
     * Follows the same parsing rule as state, and an absent key reads as false.
     */
    @SerializedName("storage_state")
    public boolean storageState;
    @SerializedName("goods_freight")
    public String goodsFreight;
    @SerializedName("goods_total")
    public String goodsTotal;
    @SerializedName("goods_jingle")
    public String goodsJingle;
    @SerializedName("goods_image_url")
    public String goodsImageUrl;
    @SerializedName("cart_id")
    public String cartId;
    @SerializedName("buyer_id")
    public String buyerId;
    @SerializedName("goods_state")
    public String goodsState;
    @SerializedName("goods_storage")
    public String goodsStorage;
    @SerializedName("sole_info")
    public String soleInfo;
}
