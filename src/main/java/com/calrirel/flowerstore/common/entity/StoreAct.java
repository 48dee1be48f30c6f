package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

/**
 * Holds a store's promotions as Gson reads them: one mansong object and a list of xianshi entries.
 * Both nested types share id, quota, time, member and store fields kept as strings, plus an
 * editable flag and display text for the start and end times.
 */
public class StoreAct extends BaseEntity {
    @SerializedName("mansong")
    public ManSongItem mansong;
    /**
     * The Java name differs from the JSON key xianshi; the list is null, not empty, when that key
     * is absent.
     */
    @SerializedName("xianshi")
    public List<XianshiItem> xianshiList;

    public static class ManSongItem extends BaseEntity {
        @SerializedName("mansong_id")
        public String mansongId;
        @SerializedName("quota_id")
        public String quotaId;
        /**
         * start_time and end_time come as raw strings next to the separate *_text display forms;
         * nothing here converts between them.
         */
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("member_id")
        public String memberId;
        @SerializedName("member_name")
        public String memberName;
        @SerializedName("store_name")
        public String storeName;
        @SerializedName("store_id")
        public String storeId;
        @SerializedName("mansong_name")
        public String mansongName;
        @SerializedName("state")
        public String state;
        @SerializedName("remark")
        public String remark;
        @SerializedName("title")
        public String title;
        /**
         * A primitive boolean, so an absent key reads as false.
         */
        @SerializedName("editable")
        public boolean editable;
        @SerializedName("start_time_text")
        public String startTimeText;
        @SerializedName("end_time_text")
        public String endTimeText;
        /**
         * Read from the rules key, not a key named giftList, as a list of GiftItem.
         */
        @SerializedName("rules")
        public List<GiftItem> giftList;
    }

    /**
     * Unlike ManSongItem it has no rules list but adds a title, explain text, lower limit and a
     * state text string.
     */
    public static class XianshiItem extends BaseEntity {
        @SerializedName("xianshi_id")
        public String xianshiId;
        @SerializedName("quota_id")
        public String quotaId;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("member_id")
        public String memberId;
        @SerializedName("member_name")
        public String memberName;
        @SerializedName("store_id")
        public String storeId;
        @SerializedName("store_name")
        public String storeName;
        @SerializedName("xianshi_name")
        public String xianshiName;
        @SerializedName("xianshi_title")
        public String xianshiTitle;
        @SerializedName("xianshi_explain")
        public String xianshiExplain;
        /**
         * Kept as text; any numeric comparison needs parsing by the caller, and null means the key
         * was absent.
         */
        @SerializedName("lower_limit")
        public String lowerLimit;
        @SerializedName("state")
        public String state;
        @SerializedName("title")
        public String title;
        @SerializedName("editable")
        public boolean editable;
        @SerializedName("start_time_text")
        public String startTimeText;
        @SerializedName("end_time_text")
        public String endTimeText;
        @SerializedName("xianshi_state_text")
        public String xianshiStateText;
    }
}
