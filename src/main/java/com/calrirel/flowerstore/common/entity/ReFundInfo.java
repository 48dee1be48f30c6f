/*
 * Holds a JSON reply with one order's store, ids, amounts and type under order, and that order's
 * goods under goodsList, each field filled by Gson from its @SerializedName key. Every amount,
 * price and count arrives as a String, so callers parse numbers themselves.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class ReFundInfo extends BaseEntity {

    @SerializedName("order")
    public OrderBean order;

    /**
     * Null, not an empty list, when the reply has no goods_list key.
     */
    @SerializedName("goods_list")
    public List<GoodsListBean> goodsList;

    public static class OrderBean extends BaseEntity {
        @SerializedName("store_name")
        public String storeName;
        @SerializedName("store_id")
        public String storeId;
        @SerializedName("order_id")
        public String orderId;
        /**
         * Kept as the server's text; an absent key leaves null rather than zero, so check before
         * parsing it as a number.
         */
        @SerializedName("allow_refund_amount")
        public String allowRefundAmount;
        @SerializedName("book_amount")
        public String bookAmount;
        @SerializedName("order_amount")
        public String orderAmount;
        @SerializedName("order_type")
        public String orderType;
        @SerializedName("order_sn")
        public String orderSn;
    }

    public static class GoodsListBean extends BaseEntity {
        @SerializedName("goods_spec")
        public String goodsSpec;
        @SerializedName("goods_img_360")
        public String goodsImg360;
        @SerializedName("goods_price")
        public String goodsPrice;
        @SerializedName("goods_id")
        public String goodsId;
        @SerializedName("goods_name")
        public String goodsName;
        @SerializedName("goods_num")
        public String goodsNum;
        @SerializedName("goods_type")
        public String goodsType;
    }
}
