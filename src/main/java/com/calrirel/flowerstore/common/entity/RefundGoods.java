/*
 * Describes one refund entry as sent by the server, pairing the refund's ids, amount, store and
 * several state codes with the goods it covers in goodsList. Gson fills each field from the key in
 * its @SerializedName, and any key missing from the reply leaves its field null.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class RefundGoods extends BaseEntity {

    @SerializedName("refund_id")
    public String refundId;
    @SerializedName("goods_id")
    public String goodsId;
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
    @SerializedName("goods_num")
    public String goodsNum;
    /**
     * The *_v fields sit beside the raw state fields; both are plain strings and nothing here
     * keeps the pairs consistent.
     */
    @SerializedName("seller_state_v")
    public String sellerStateV;
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("admin_state")
    public String adminState;
    @SerializedName("goods_state_v")
    public String goodsStateV;
    @SerializedName("delay_state")
    public String delayState;
    @SerializedName("admin_state_v")
    public String adminStateV;
    @SerializedName("ship_state")
    public String shipState;
    @SerializedName("return_type")
    public String returnType;
    /**
     * Null rather than empty when the goods_list key is absent.
     */
    @SerializedName("goods_list")
    public List<GoodsListBean> goodsList;


    /**
     * Carries only spec, image, id and name, and is a separate type from the identically named
     * nested classes in other entities.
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
