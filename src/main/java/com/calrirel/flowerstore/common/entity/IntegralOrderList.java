/*
 * One points order as it appears in a list. It has the same 22 order fields as
 * IntegralOrderDetail.OrderInfo, but its product lines come from the prodlist key and it has no
 * delivery address.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class IntegralOrderList extends BaseEntity{

    @SerializedName("point_addtime")
    public String pointAddtime;
    /**
     * The allow flags are booleans, so any that are missing from the JSON read as false.
     */
    @SerializedName("point_orderallowdelete")
    public boolean pointOrderallowdelete;
    @SerializedName("point_ordermessage")
    public String pointOrdermessage;
    @SerializedName("point_buyeremail")
    public String pointBuyeremail;
    @SerializedName("point_buyername")
    public String pointBuyername;
    @SerializedName("point_orderid")
    public String pointOrderid;
    @SerializedName("point_orderallowship")
    public boolean pointOrderallowship;
    @SerializedName("point_shippingcode")
    public String pointShippingcode;
    @SerializedName("point_orderstate")
    public String pointOrderstate;
    @SerializedName("point_orderstatesign")
    public String pointOrderstatesign;
    @SerializedName("point_shippingtime")
    public String pointShippingtime;
    @SerializedName("point_orderalloweditship")
    public boolean pointOrderalloweditship;
    @SerializedName("point_allpoint")
    public String pointAllpoint;
    @SerializedName("point_shipping_ecode")
    public String pointShippingEcode;
    @SerializedName("point_orderstatetext")
    public String pointOrderstatetext;
    /**
     * The price and points totals are Strings and need parsing before any arithmetic.
     */
    @SerializedName("point_allprice")
    public String pointAllprice;
    @SerializedName("point_buyerid")
    public String pointBuyerid;
    @SerializedName("point_orderallowreceiving")
    public boolean pointOrderallowreceiving;
    @SerializedName("point_pay_code")
    public String pointPayCode;
    @SerializedName("point_finnshedtime")
    public String pointFinnshedtime;
    @SerializedName("point_ordersn")
    public String pointOrdersn;
    @SerializedName("point_orderallowcancel")
    public boolean pointOrderallowcancel;
    /**
     * The key here is prodlist, with no underscore, while the detail record uses prod_list. Each
     * annotation must match its own response.
     */
    @SerializedName("prodlist")
    public List<Goods> goodsList;

    /**
     * A separate Goods type with the same ten keys as IntegralOrderDetail.OrderInfo.Goods, so the
     * two are different Java types even though their JSON matches.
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
}
