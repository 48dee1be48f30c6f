/*
 * Represents one entry in a list of refunds, with the same ids, amount, store and state fields as
 * RefundGoods but without goods count, shipping, delay or return type. Gson fills each field from
 * its @SerializedName key; absent keys stay null.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class RefundList extends BaseEntity {

    @SerializedName("refund_id")
    public String refundId;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("refund_sn")
    public String refundSn;
    @SerializedName("order_sn")
    public String orderSn;
    @SerializedName("seller_state")
    public String sellerState;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("refund_amount")
    public String refundAmount;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("seller_state_v")
    public String sellerStateV;
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("admin_state")
    public String adminState;
    @SerializedName("admin_state_v")
    public String adminStateV;
    @SerializedName("goods_list")
    public List<GoodsListBean> goodsList;


    /**
     * Holds the four goods fields shown per refund; a separate nested type from the identically
     * named classes elsewhere, so instances of the two cannot be assigned to each other.
     */
    public static class GoodsListBean extends BaseEntity {
        @SerializedName("goods_spec")
        public String goodsSpec;
        @SerializedName("goods_img_360")
        public String goodsImg360;
        @SerializedName("goods_id")
        public String goodsId;
        @SerializedName("goods_name")
        public String goodsName;
    }
}
