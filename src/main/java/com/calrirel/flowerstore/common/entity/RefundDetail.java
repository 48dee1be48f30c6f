/*
 * Models the JSON reply for a single refund: refund carries the record's ids, amounts, messages
 * and states, picList a list of picture strings, and detailArray a split of the amount into
 * several parts. Gson fills each field from the key in its @SerializedName and leaves null for any
 * key the reply lacks.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class RefundDetail extends BaseEntity {

    @SerializedName("refund")
    public RefundBean refund;

    /**
     * Plain strings only; nothing in this class resolves or loads them.
     */
    @SerializedName("pic_list")
    public List<String> picList;

    @SerializedName("detail_array")
    public DetailArray detailArray;


    public static class RefundBean extends BaseEntity {

        @SerializedName("refund_id")
        public String refundId;
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("order_sn")
        public String orderSn;
        @SerializedName("refund_sn")
        public String refundSn;
        @SerializedName("goods_img_360")
        public String goodsImg360;
        @SerializedName("reason_info")
        public String reasonInfo;
        @SerializedName("refund_amount")
        public String refundAmount;
        @SerializedName("buyer_message")
        public String buyerMessage;
        @SerializedName("add_time")
        public String addTime;
        /**
         * seller_state and admin_state stay opaque strings; this class maps neither to a meaning.
         */
        @SerializedName("seller_state")
        public String sellerState;
        @SerializedName("admin_state")
        public String adminState;
        @SerializedName("store_name")
        public String storeName;
        @SerializedName("goods_name")
        public String goodsName;
        @SerializedName("seller_message")
        public String sellerMessage;
        @SerializedName("admin_message")
        public String adminMessage;
        @SerializedName("store_id")
        public String storeId;
        @SerializedName("goods_id")
        public String goodsId;

    }

    /**
     * A non-static inner class, so creating one directly in Java needs an enclosing RefundDetail
     * instance, unlike the static RefundBean.
     */
    public class DetailArray extends BaseEntity {
        @SerializedName("refund_code")
        public String refundCode;
        @SerializedName("rcb_amount")
        public String rcbAmount;
        @SerializedName("pd_amount")
        public String pdAmount;
        @SerializedName("pay_amount")
        public String payAmount;
    }
}
