/*
 * Holds the detail of one order as parsed by Gson. Order-level values sit at the top, and the
 * purchased lines sit in goodsList as GoodsListBean items. Status arrives in two forms: textual
 * states such as order_state and refund_state, and boolean if_* flags. Both forms are read as
 * given, with no logic here tying the flags to the states. Money values stay Strings, so any total
 * must be parsed before arithmetic.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class OrderDetail extends BaseEntity {

    @SerializedName("goods_list")
    public List<GoodsListBean> goodsList;

    @SerializedName("order_sn")
    public String orderSn;
    @SerializedName("pay_sn")
    public String paySn;
    /**
     * The field keeps the snake_case JSON name. The annotation already sets the key, so the Java
     * name could change without affecting parsing.
     */
    @SerializedName("order_state")
    public String order_state;
    @SerializedName("state_desc")
    public String stateDesc;
    @SerializedName("payment_name")
    public String paymentName;
    @SerializedName("payment_time")
    public String paymentTime;
    @SerializedName("finnshed_time")
    public String finnshedTime;
    @SerializedName("store_qq")
    public String storeQq;
    @SerializedName("store_phone")
    public String storePhone;
    @SerializedName("shipping_time")
    public String shippingTime;
    @SerializedName("reciver_name")
    public String reciverName;
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("invoice")
    public String invoice;
    @SerializedName("order_message")
    public String orderMessage;
    @SerializedName("order_tips")
    public String orderTips;
    /**
     * goods_amount, real_pay_amount and order_amount are separate server values; nothing here
     * computes one from another.
     */
    @SerializedName("goods_amount")
    public String goodsAmount;
    @SerializedName("real_pay_amount")
    public String realPayAmount;
    @SerializedName("order_amount")
    public String orderAmount;
    @SerializedName("order_id")
    public String orderId;
    /**
     * Each if_* flag must arrive as a JSON boolean or the text "true"/"false", and an absent key
     * reads as false.
     */
    @SerializedName("if_deliver")
    public boolean ifDeliver;
    @SerializedName("if_receive")
    public boolean ifReceive;
    @SerializedName("if_lock")
    public boolean ifLock;
    @SerializedName("if_evaluation")
    public boolean ifEvaluation;
    @SerializedName("if_buyer_cancel")
    public boolean ifBuyerCancel;
    @SerializedName("if_refund_cancel")
    public boolean ifRefundCancel;
    @SerializedName("refund_state")
    public String refundState;
    @SerializedName("evaluation_state")
    public String evaluationState;
    @SerializedName("evaluation_again_state")
    public String evaluationAgainState;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("node_chat")
    public String nodeChat;
    @SerializedName("shipping_fee")
    public String shippingFee;
    @SerializedName("promotion")
    public String promotion;
    @SerializedName("store_member_id")
    public String storeMemberId;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("ownshop")
    public boolean ownshop;
    @SerializedName("reciver_addr")
    public String reciverAddr;
    @SerializedName("reciver_phone")
    public String reciverPhone;

    /**
     * One purchased line: extend_refund is parsed as a nested ExtendRefund object, while refund is
     * a plain String.
     */
    public static class GoodsListBean extends BaseEntity {
        @SerializedName("goods_id")
        public String goodsId;
        @SerializedName("goods_name")
        public String goodsName;
        @SerializedName("goods_price")
        public String goodsPrice;
        @SerializedName("goods_num")
        public String goodsNum;
        @SerializedName("goods_spec")
        public String goodsSpec;
        @SerializedName("rec_id")
        public String recId;
        @SerializedName("image_url")
        public String imageUrl;
        @SerializedName("extend_refund")
        public ExtendRefund extendRefund;
        /**
         * Here refund is text, but OrderItem's goods lines read the same key as a boolean, so the
         * two classes expect different JSON types.
         */
        @SerializedName("refund")
        public String refund;
        @SerializedName("is_evaluate")
        public String isEvaluate;

    }
}
