/*
 * Gson target for one refund record: store, buyer, goods and order ids, refund and seller states,
 * messages and times from the buyer, seller and admin, shipping details and the amount. Every
 * field is a String, including states, times, counts and amounts, so nothing here is parsed or
 * checked; callers convert the values they need.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class ExtendRefund extends BaseEntity {
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("buyer_id")
    public String buyerId;
    @SerializedName("buyer_name")
    public String buyerName;
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("order_goods_id")
    public String orderGoodsId;
    @SerializedName("refund_type")
    public String refundType;
    /**
     * sellerState and refundState are separate String codes; this class does not tie them
     * together.
     */
    @SerializedName("seller_state")
    public String sellerState;
    @SerializedName("refund_state")
    public String refundState;
    @SerializedName("return_type")
    public String returnType;
    @SerializedName("order_goods_type")
    public String orderGoodsType;
    @SerializedName("reason_id")
    public String reasonId;

    @SerializedName("commis_rate")
    public String commisRate;
    @SerializedName("rpt_amount")
    public String rptAmount;
    @SerializedName("delay_time")
    public String delayTime;
    @SerializedName("reason_info")
    public String reasonInfo;
    /**
     * A single String, not a list; any structure inside it is left to the caller.
     */
    @SerializedName("pic_info")
    public String picInfo;
    @SerializedName("buyer_message")
    public String buyerMessage;
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("order_lock")
    public String orderLock;
    @SerializedName("seller_message")
    public String sellerMessage;
    @SerializedName("seller_time")
    public String sellerTime;
    @SerializedName("admin_message")
    public String adminMessage;
    @SerializedName("admin_time")
    public String adminTime;
    @SerializedName("express_id")
    public String expressId;
    @SerializedName("invoice_no")
    public String invoiceNo;
    @SerializedName("ship_time")
    public String shipTime;
    @SerializedName("refund_sn")
    public String refundSn;
    @SerializedName("goods_num")
    public String goodsNum;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("order_sn")
    public String orderSn;
    /**
     * The amount is text, so any arithmetic must parse it first, and it is null if the key is
     * missing.
     */
    @SerializedName("refund_amount")
    public String refundAmount;
    @SerializedName("goods_image")
    public String goodsImage;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_state")
    public String goodsState;
    /**
     * refundId maps refund_id and is separate from refundSn.
     */
    @SerializedName("refund_id")
    public String refundId;
    @SerializedName("receive_message")
    public String receiveMessage;
    @SerializedName("receive_time")
    public String receiveTime;
}
