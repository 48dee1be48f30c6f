/*
 * Represents one order in a list, parsed by Gson. Its goods come from "extend_order_goods" as
 * Goods items, alongside an untyped "zengpin_list". Amount fields such as goods_amount,
 * order_amount, rcb_amount, pd_amount, rpt_amount and shipping_fee stay Strings, and the class
 * does no arithmetic across them. Status comes as both state strings and if_* booleans, each read
 * as sent with no consistency check between them.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

//订单
public class OrderItem extends BaseEntity {

    @SerializedName("order_id")
    public String orderId;
    @SerializedName("order_sn")
    public String orderSn;
    @SerializedName("pay_sn")
    public String paySn;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("buyer_id")
    public String buyerId;
    @SerializedName("buyer_name")
    public String buyerName;
    @SerializedName("buyer_email")
    public String buyerEmail;
    @SerializedName("buyer_phone")
    public String buyerPhone;
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("payment_code")
    public String paymentCode;
    @SerializedName("payment_time")
    public String paymentTime;
    @SerializedName("finnshed_time")
    public String finnshedTime;
    @SerializedName("goods_amount")
    public String goodsAmount;
    @SerializedName("order_amount")
    public String orderAmount;
    @SerializedName("rcb_amount")
    public String rcbAmount;
    @SerializedName("pd_amount")
    public String pdAmount;
    @SerializedName("shipping_fee")
    public String shippingFee;
    @SerializedName("evaluation_state")
    public String evaluationState;
    @SerializedName("order_state")
    public String orderState;
    @SerializedName("refund_state")
    public String refundState;
    @SerializedName("lock_state")
    public String lockState;
    @SerializedName("delete_state")
    public String deleteState;
    @SerializedName("refund_amount")
    public String refundAmount;
    @SerializedName("delay_time")
    public String delayTime;
    @SerializedName("order_from")
    public String orderFrom;
    @SerializedName("shipping_code")
    public String shippingCode;
    @SerializedName("chain_id")
    public String chainId;
    @SerializedName("evaluation_again_state")
    public String evaluationAgainState;
    @SerializedName("order_type")
    public String orderType;
    @SerializedName("api_pay_time")
    public String apiPayTime;
    @SerializedName("trade_no")
    public String tradeNo;
    @SerializedName("chain_code")
    public String chainCode;
    /**
     * pay_sn1 maps to its own key, separate from pay_sn; the two are not linked here.
     */
    @SerializedName("pay_sn1")
    public String paySn1;
    @SerializedName("state_desc")
    public String stateDesc;
    /**
     * These if_* flags default to false when their keys are missing, so an absent flag looks the
     * same as a false sent by the server.
     */
    @SerializedName("if_lock")
    public boolean ifLock;
    @SerializedName("if_delete")
    public boolean ifDelete;
    @SerializedName("if_cancel")
    public boolean ifCancel;
    @SerializedName("if_refund_cancel")
    public boolean ifRefundCancel;
    @SerializedName("if_receive")
    public boolean ifReceive;
    @SerializedName("if_deliver")
    public boolean ifDeliver;
    @SerializedName("if_evaluation")
    public boolean ifEvaluation;
    @SerializedName("if_evaluation_again")
    public boolean ifEvaluationAgain;
    @SerializedName("ownshop")
    public boolean ownshop;
    @SerializedName("payment_name")
    public String paymentName;
    @SerializedName("rpt_amount")
    public String rptAmount;

    /**
     * The Java name differs from the JSON key; only the annotation string has to match
     * "extend_order_goods".
     */
    @SerializedName("extend_order_goods")
    public List<Goods> goods;
    /**
     * With a wildcard element type Gson has no bean to build. Elements arrive in its generic
     * forms, such as maps, lists, strings and doubles.
     */
    @SerializedName("zengpin_list")
    public List<?> zengpinList;

    /**
     * One line of the order. Unlike OrderDetail's lines, it carries goods_type and invite_rates,
     * and refund is a boolean here.
     */
    public static class Goods extends BaseEntity {

        @SerializedName("rec_id")
        public String recId;
        @SerializedName("goods_id")
        public String goodsId;
        @SerializedName("goods_name")
        public String goodsName;
        @SerializedName("goods_price")
        public String goodsPrice;
        @SerializedName("goods_num")
        public String goodsNum;
        @SerializedName("goods_type")
        public String goodsType;
        @SerializedName("goods_spec")
        public String goodsSpec;
        @SerializedName("is_evaluate")
        public String isEvaluate;
        @SerializedName("goods_image_url")
        public String goodsImageUrl;
        /**
         * Gson accepts a JSON boolean or the text "true" here; a number such as 1 makes the whole
         * parse fail.
         */
        @SerializedName("refund")
        public boolean refund;
        @SerializedName("invite_rates")
        public String inviteRates;
    }
}
