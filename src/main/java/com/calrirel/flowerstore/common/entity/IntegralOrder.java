/*
 * Models a points-order confirmation as Gson reads it. It holds the delivery address from
 * address_info plus a product summary with the total price, the total points and the per-product
 * lines.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class IntegralOrder extends BaseEntity{

    @SerializedName("address_info")
    public Address addressInfo;
    @SerializedName("pointprod_arr")
    public PointprodArr pointprodArr;

    public static class PointprodArr extends BaseEntity{

        /**
         * priceTotal is a double, while the points total pgoods_pointall stays a String, so the
         * two are read differently. A price_total that Gson cannot read as a number fails the
         * whole parse.
         */
        @SerializedName("price_total")
        public double priceTotal;
        @SerializedName("pgoods_pointall")
        public String pgoodsPointall;
        @SerializedName("pointprod_list")
        public List<PointprodList> pointprodList;

        /**
         * Each line repeats the fields of a points product and adds order-specific price, quantity
         * and onepoints.
         */
        public static class PointprodList extends BaseEntity {

            /**
             * price is a double per line, while quantity and onepoints stay Strings, so computing
             * a line total needs parsing first.
             */
            @SerializedName("price")
            public double price;
            @SerializedName("pgoods_state")
            public String pgoodsState;
            @SerializedName("pgoods_price")
            public String pgoodsPrice;
            @SerializedName("pgoods_points")
            public String pgoodsPoints;
            @SerializedName("quantity")
            public String quantity;
            @SerializedName("onepoints")
            public String onepoints;

            /**
             * From here the fields repeat those of the points product record in
             * IntegralGoodsDetail.Prodinfo, keyed the same way, though there is no
             * pgoods_image_max here.
             */
            @SerializedName("pgoods_description")
            public String pgoodsDescription;
            @SerializedName("pgoods_endtime")
            public String pgoodsEndtime;
            @SerializedName("pgoods_commend")
            public String pgoodsCommend;
            @SerializedName("pgoods_body")
            public String pgoodsBody;
            @SerializedName("pgoods_islimittime")
            public String pgoodsIslimittime;
            @SerializedName("pgoods_islimit")
            public String pgoodsIslimit;
            @SerializedName("pgoods_keywords")
            public String pgoodsKeywords;
            @SerializedName("pgoods_show")
            public String pgoodsShow;
            @SerializedName("pgoods_id")
            public String pgoodsId;
            @SerializedName("pgoods_need_price")
            public String pgoodsNeedPrice;
            @SerializedName("pgoods_salenum")
            public String pgoodsSalenum;
            @SerializedName("pgoods_limitnum")
            public String pgoodsLimitnum;
            @SerializedName("pgoods_serial")
            public String pgoodsSerial;
            @SerializedName("pgoods_image_old")
            public String pgoodsImageOld;
            @SerializedName("pgoods_add_time")
            public String pgoodsAddTime;
            @SerializedName("pgoods_starttime")
            public String pgoodsStarttime;
            @SerializedName("ex_state")
            public String exState;
            @SerializedName("pgoods_close_reason")
            public String pgoodsCloseReason;
            @SerializedName("pgoods_image_small")
            public String pgoodsImageSmall;
            @SerializedName("pgoods_name")
            public String pgoodsName;
            @SerializedName("pgoods_view")
            public String pgoodsView;
            @SerializedName("pgoods_sort")
            public String pgoodsSort;
            @SerializedName("pgoods_storage")
            public String pgoodsStorage;
            @SerializedName("pgoods_tag")
            public String pgoodsTag;
            @SerializedName("pgoods_limitmgrade")
            public String pgoodsLimitmgrade;
            @SerializedName("pgoods_image")
            public String pgoodsImage;
        }
    }
}
