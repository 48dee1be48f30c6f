/*
 * Holds one parsed response of the points store. Gson fills the outer object from JSON, turns the
 * "pgoods_list" array into GoodsList items, and turns "adv" into a list of plain strings. Nothing
 * here computes or checks values, and callers read every public field directly. The annotation
 * string, not the field name, is what must match each JSON key. Renaming a field is harmless, but
 * editing an annotation silently breaks the mapping.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

//积分商城
public class IntegralStore extends BaseEntity {

    /**
     * Stays null, not empty, when the response has no "adv" key, so callers must check it before
     * iterating.
     */
    @SerializedName("adv")
    public List<String> advList;
    /**
     * Kept as text even when the server sends a number, because Gson reads a JSON number into a
     * String field; callers must parse it before doing arithmetic.
     */
    @SerializedName("member_points")
    public String memberPoints;
    @SerializedName("pgoods_list")
    public List<GoodsList> goodsList;

    /**
     * One store item. Every value, including counts, flags and times, is a String, so none is
     * validated or converted during parsing.
     */
    public static class GoodsList extends BaseEntity {

        @SerializedName("pgoods_id")
        public String pgoodsId;
        @SerializedName("pgoods_name")
        public String pgoodsName;
        @SerializedName("pgoods_price")
        public String pgoodsPrice;
        @SerializedName("pgoods_serial")
        public String pgoodsSerial;
        @SerializedName("pgoods_storage")
        public String pgoodsStorage;
        @SerializedName("pgoods_image")
        public String pgoodsImage;
        @SerializedName("pgoods_image_old")
        public String pgoodsImageOld;
        @SerializedName("pgoods_body")
        public String pgoodsBody;
        @SerializedName("pgoods_show")
        public String pgoodsShow;
        @SerializedName("pgoods_commend")
        public String pgoodsCommend;
        @SerializedName("pgoods_add_time")
        public String pgoodsAddTime;
        @SerializedName("pgoods_points")
        public String pgoodsPoints;
        @SerializedName("pgoods_islimit")
        public String pgoodsIslimit;
        @SerializedName("pgoods_starttime")
        public String pgoodsStarttime;
        @SerializedName("pgoods_endtime")
        public String pgoodsEndtime;
        @SerializedName("pgoods_limitmgrade")
        public String pgoodsLimitmgrade;
        @SerializedName("pgoods_limitnum")
        public String pgoodsLimitnum;
        @SerializedName("pgoods_keywords")
        public String pgoodsKeywords;
        @SerializedName("pgoods_description")
        public String pgoodsDescription;
        @SerializedName("pgoods_sort")
        public String pgoodsSort;
        @SerializedName("pgoods_view")
        public String pgoodsView;
        @SerializedName("pgoods_salenum")
        public String pgoodsSalenum;
        @SerializedName("pgoods_state")
        public String pgoodsState;
        @SerializedName("pgoods_close_reason")
        public String pgoodsCloseReason;
        @SerializedName("pgoods_islimittime")
        public String pgoodsIslimittime;
        @SerializedName("pgoods_tag")
        public String pgoodsTag;
        @SerializedName("pgoods_need_price")
        public String pgoodsNeedPrice;
        @SerializedName("ex_state")
        public String exState;

    }
}
