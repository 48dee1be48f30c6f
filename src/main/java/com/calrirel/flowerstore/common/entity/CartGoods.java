/*
 * One goods line in a cart, filled by Gson, with a Cloneable copy method and a nested XianshiInfo
 * block. Unlike the buy-side rows, goodsPrice is a double here, while quantity and total remain
 * Strings. clone gives a copy that shares its list and XianshiInfo references with the source, and
 * isChecked travels with the copy.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class CartGoods extends BaseEntity implements Cloneable{

    @SerializedName("cart_id")
    public String cartId;
    @SerializedName("buyer_id")
    public String buyerId;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_name")
    public String goodsName;
    /**
     * A double: an absent key gives 0.0, and a non-numeric string makes Gson fail.
     */
    @SerializedName("goods_price")
    public double goodsPrice;
    @SerializedName("goods_num")
    public String goodsNum;
    @SerializedName("goods_image")
    public String goodsImage;
    @SerializedName("goods_image_url")
    public String goodsImageUrl;
    @SerializedName("bl_id")
    public String blId;
    @SerializedName("state")
    public boolean state;
    @SerializedName("storage_state")
    public boolean storageState;
    @SerializedName("goods_total")
    public String goodsTotal;
    @SerializedName("goods_storage")
    public String goodsStorage;
    /**
     * The list is a wildcard, so elements become Gson's generic maps, lists, strings, doubles or
     * booleans.
     */
    @SerializedName("groupbuy_info")
    public List<?> groupbuyInfo;
    @SerializedName("xianshi_info")
    public XianshiInfo xianshiInfo;
    @SerializedName("goods_state")
    public String goodsState;

    public boolean isChecked = false;

    /**
     * Object.clone copies each field as is, so groupbuyInfo and xianshiInfo still point at the
     * source's objects, and changes made to them through the copy show in the source. Because the
     * class implements Cloneable, the catch is not reached; if it were, it would print the trace
     * and return null.
     */
    @Override
    public CartGoods clone() {
        try {
            return (CartGoods) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Public, unlike the private type of the same name in BuyGoodsInfo; it maps the same 21 keys,
     * and every field is a String.
     */
    public static class XianshiInfo extends BaseEntity {

        @SerializedName("xianshi_id")
        public String xianshiId;
        @SerializedName("xianshi_name")
        public String xianshiName;
        @SerializedName("xianshi_title")
        public String xianshiTitle;
        @SerializedName("xianshi_explain")
        public String xianshiExplain;
        @SerializedName("goods_id")
        public String goodsId;
        @SerializedName("goods_price")
        public String goodsPrice;
        @SerializedName("xianshi_goods_id")
        public String xianshiGoodsId;
        @SerializedName("store_id")
        public String storeId;
        @SerializedName("goods_url")
        public String goodsUrl;
        /**
         * down_price and xianshi_price are text; parse them before doing arithmetic.
         */
        @SerializedName("down_price")
        public String downPrice;
        @SerializedName("xianshi_price")
        public String xianshiPrice;
        @SerializedName("gc_id_1")
        public String gcId1;
        @SerializedName("lower_limit")
        public String lowerLimit;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("state")
        public String state;
        @SerializedName("xianshi_discount")
        public String xianshiDiscount;
        @SerializedName("goods_name")
        public String goodsName;
        @SerializedName("goods_image")
        public String goodsImage;
        @SerializedName("image_url")
        public String imageUrl;
        @SerializedName("xianshi_recommend")
        public String xianshiRecommend;
    }
}
