/*
 * Models one points order in full. Gson reads order_info into OrderInfo, which holds the order's
 * ids, state, times, buyer, totals and shipping data, along with a product list from prod_list and
 * a delivery address from orderaddress_info. The point_orderallow fields are booleans, one for
 * each of cancel, delete, ship, edit-ship and receiving.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class IntegralOrderDetail extends BaseEntity{

    @SerializedName("order_info")
    public OrderInfo orderInfo;

    public static class OrderInfo extends BaseEntity {

        @SerializedName("point_addtime")
        public String pointAddtime;
        @SerializedName("point_allprice")
        public String pointAllprice;
        @SerializedName("point_pay_code")
        public String pointPayCode;
        @SerializedName("point_buyerid")
        public String pointBuyerid;
        /**
         * A missing allow key leaves its flag false, which reads the same as the action being
         * refused.
         */
        @SerializedName("point_orderallowreceiving")
        public boolean pointOrderallowreceiving;
        /**
         * The spelling finnshedtime follows the JSON key, and the annotation value must match the
         * server's spelling exactly for the field to fill.
         */
        @SerializedName("point_finnshedtime")
        public String pointFinnshedtime;
        @SerializedName("point_ordersn")
        public String pointOrdersn;
        @SerializedName("point_orderallowcancel")
        public boolean pointOrderallowcancel;
        @SerializedName("point_shippingtime")
        public String pointShippingtime;
        @SerializedName("point_orderalloweditship")
        public boolean pointOrderalloweditship;
        @SerializedName("point_allpoint")
        public String pointAllpoint;
        /**
         * The state arrives in three forms: the raw orderstate, a statesign and a statetext. All
         * are Strings, and none is derived from another here.
         */
        @SerializedName("point_orderstatesign")
        public String pointOrderstatesign;
        @SerializedName("point_shipping_ecode")
        public String pointShippingEcode;
        @SerializedName("point_orderstatetext")
        public String pointOrderstatetext;
        @SerializedName("point_orderid")
        public String pointOrderid;
        @SerializedName("point_orderallowship")
        public boolean pointOrderallowship;
        @SerializedName("point_shippingcode")
        public String pointShippingcode;
        @SerializedName("point_orderstate")
        public String pointOrderstate;
        @SerializedName("point_orderallowdelete")
        public boolean pointOrderallowdelete;
        @SerializedName("point_ordermessage")
        public String pointOrdermessage;
        @SerializedName("point_buyeremail")
        public String pointBuyeremail;
        @SerializedName("point_buyername")
        public String pointBuyername;
        /**
         * The JSON key prod_list feeds the field goodsList, so Gson binds by the annotation value.
         * Renaming the field is harmless, but changing the annotation breaks parsing.
         */
        @SerializedName("prod_list")
        public List<Goods> goodsList;
        /**
         * The address is nested under orderaddress_info and typed as the local AddressInfo, not
         * the Address type used by IntegralOrder.
         */
        @SerializedName("orderaddress_info")
        public AddressInfo addressInfo;

        /**
         * One redeemed product line. Its points, count and need-price are Strings, so computing a
         * line total needs parsing.
         */
        public static class Goods extends BaseEntity {

            @SerializedName("point_goodsid")
            public String pointGoodsid;
            @SerializedName("point_goodspoints")
            public String pointGoodspoints;
            @SerializedName("point_goodsname")
            public String pointGoodsname;
            @SerializedName("point_goodsimage")
            public String pointGoodsimage;
            @SerializedName("point_goodsnum")
            public String pointGoodsnum;
            @SerializedName("point_recid")
            public String pointRecid;
            @SerializedName("point_need_price")
            public String pointNeedPrice;
            @SerializedName("point_orderid")
            public String pointOrderid;
            @SerializedName("point_goodsimage_old")
            public String pointGoodsimageOld;
            @SerializedName("point_goodsimage_small")
            public String pointGoodsimageSmall;
        }

        /**
         * The delivery address stored with the order, with mobile and telephone numbers held as
         * separate strings.
         */
        public static class AddressInfo extends BaseEntity {

            @SerializedName("point_areaid")
            public String pointAreaid;
            @SerializedName("point_mobphone")
            public String pointMobphone;
            @SerializedName("point_truename")
            public String pointTruename;
            @SerializedName("point_areainfo")
            public String pointAreainfo;
            @SerializedName("point_orderid")
            public String pointOrderid;
            @SerializedName("point_address")
            public String pointAddress;
            @SerializedName("point_oaid")
            public String pointOaid;
            @SerializedName("point_telphone")
            public String pointTelphone;
        }
    }
}
