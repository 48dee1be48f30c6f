/*
 * Carries the full detail of a points-redeemable product together with a list of recommended
 * products, and both use the same nested Prodinfo shape. Gson fills prodinfo from a single JSON
 * object and recommend_pointsprod from an array of such objects, so each recommendation carries
 * every detail field too.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class IntegralGoodsDetail extends BaseEntity{

    @SerializedName("prodinfo")
    public Prodinfo prodinfo;
    @SerializedName("recommend_pointsprod")
    public List<Prodinfo> recommendPointsprod;

    /**
     * Every field is a String, including points, prices, storage, limits, sort order and times, so
     * callers must parse values before comparing or counting with them.
     */
    public static class Prodinfo extends BaseEntity {

        @SerializedName("pgoods_description")
        public String pgoodsDescription;
        @SerializedName("pgoods_endtime")
        public String pgoodsEndtime;
        @SerializedName("pgoods_commend")
        public String pgoodsCommend;
        @SerializedName("pgoods_body")
        public String pgoodsBody;
        /**
         * These flags are strings rather than booleans, so their meaning rests on the values the
         * server sends; nothing here interprets them.
         */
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
        @SerializedName("pgoods_points")
        public String pgoodsPoints;
        @SerializedName("pgoods_salenum")
        public String pgoodsSalenum;
        @SerializedName("pgoods_limitnum")
        public String pgoodsLimitnum;
        @SerializedName("pgoods_serial")
        public String pgoodsSerial;
        @SerializedName("pgoods_state")
        public String pgoodsState;
        /**
         * The old, small and max images sit beside pgoods_image as four independent strings, and
         * this class does not derive any one from another.
         */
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
        @SerializedName("pgoods_price")
        public String pgoodsPrice;
        @SerializedName("pgoods_image_max")
        public String pgoodsImageMax;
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
