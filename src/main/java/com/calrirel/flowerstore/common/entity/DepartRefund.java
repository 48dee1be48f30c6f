/*
 * Gson target for a refund request page: the order goods being refunded, its order, and the list
 * of selectable reasons. The three parts are static nested classes, so they can be created without
 * an outer instance. Ids, amounts and counts all stay Strings.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class DepartRefund extends BaseEntity {
    @SerializedName("goods")
    public GoodsBean goods;
    @SerializedName("order")
    public OrderBean order;
    @SerializedName("reason_list")
    public List<ReasonListBean> reasonList;

    /**
     * The single order goods line being refunded, with its price, count and pay price as Strings.
     */
    public static class GoodsBean extends BaseEntity{
        @SerializedName("order_goods_id")
        public String orderGoodsId;
        @SerializedName("goods_id")
        public String goodsId;
        @SerializedName("store_id")
        public String storeId;
        @SerializedName("goods_spec")
        public String goodsSpec;
        @SerializedName("goods_type")
        public String goodsType;
        @SerializedName("goods_name")
        public String goodsName;
        @SerializedName("goods_price")
        public String goodsPrice;
        @SerializedName("goods_num")
        public String goodsNum;
        @SerializedName("goods_img_360")
        public String goodsImg360;
        @SerializedName("goods_pay_price")
        public String goodsPayPrice;
    }

    /**
     * Unlike the other two nested classes, OrderBean does not extend BaseEntity.
     */
    public static class OrderBean {
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("order_sn")
        public String orderSn;
        @SerializedName("store_id")
        public String storeId;
        @SerializedName("order_amount")
        public String orderAmount;
        @SerializedName("order_type")
        public String orderType;
        @SerializedName("store_name")
        public String storeName;
    }

    public static class ReasonListBean extends BaseEntity {
        @SerializedName("reason_id")
        public String reasonId;
        @SerializedName("reason_info")
        public String reasonInfo;
        @SerializedName("sort")
        public String sort;
        @SerializedName("update_time")
        public String updateTime;

        /**
         * Returns reasonInfo so a reason picker built on toString shows the reason text; returns
         * null when reasonInfo is absent.
         */
        @Override
        public String toString() {
            return reasonInfo;
        }
    }
}
