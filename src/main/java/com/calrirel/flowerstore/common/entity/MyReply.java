/*
 * Describes one reply parsed from JSON by Gson. The theme it belongs to sits under "theme_list" as
 * a single ThemeListBean object, not a list. Gson fills both levels in one pass, and themeList
 * stays null when the key is missing, so callers need a null check before reaching theme fields.
 * All counts, times and flags at both levels are Strings, so numeric use needs parsing.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class MyReply extends BaseEntity {

    @SerializedName("reply_id")
    public String replyId;
    /**
     * Both the reply and its nested theme carry a theme_id. They are parsed independently, and
     * nothing here ensures they agree.
     */
    @SerializedName("theme_id")
    public String themeId;
    @SerializedName("reply_content")
    public String replyContent;
    @SerializedName("reply_replyid")
    public String replyReplyid;
    @SerializedName("reply_replyname")
    public String replyReplyname;
    @SerializedName("reply_addtime")
    public String replyAddtime;
    @SerializedName("reply_exp")
    public String replyExp;
    @SerializedName("member_id")
    public String memberId;
    @SerializedName("member_avatar")
    public String memberAvatar;
    @SerializedName("member_name")
    public String memberName;
    @SerializedName("louceng")
    public String louceng;
    /**
     * The nested theme has its own is_closed. The two flags come from different JSON objects and
     * may differ.
     */
    @SerializedName("is_closed")
    public String isClosed;
    @SerializedName("circle_id")
    public String circleId;
    @SerializedName("ht_new_count")
    public String htNewCount;
    /**
     * Despite the key name this is one object; a JSON array at "theme_list" makes Gson fail the
     * parse.
     */
    @SerializedName("theme_list")
    public ThemeListBean themeList;

    /**
     * Declares no superclass and holds only the theme's fields, all as Strings, including the
     * browse, share, like and comment counts.
     */
    public static class ThemeListBean {
        @SerializedName("is_stick")
        public String isStick;
        @SerializedName("is_recommend")
        public String isRecommend;
        @SerializedName("theme_id")
        public String themeId;
        @SerializedName("circle_id")
        public String circleId;
        @SerializedName("circle_name")
        public String circleName;
        @SerializedName("thclass_id")
        public String thclassId;
        @SerializedName("thclass_name")
        public String thclassName;
        @SerializedName("theme_name")
        public String themeName;
        @SerializedName("theme_content")
        public String themeContent;
        @SerializedName("theme_addtime")
        public String themeAddtime;
        @SerializedName("theme_exp")
        public String themeExp;
        /**
         * Counts arrive as text, so summing or sorting them numerically needs parsing; a null
         * means the key was missing.
         */
        @SerializedName("theme_browsecount")
        public String themeBrowsecount;
        @SerializedName("theme_sharecount")
        public String themeSharecount;
        @SerializedName("theme_likecount")
        public String themeLikecount;
        @SerializedName("theme_commentcount")
        public String themeCommentcount;
        @SerializedName("member_id")
        public String memberId;
        @SerializedName("member_name")
        public String memberName;
        @SerializedName("lastspeak_id")
        public String lastspeakId;
        @SerializedName("lastspeak_name")
        public String lastspeakName;
        @SerializedName("lastspeak_time")
        public String lastspeakTime;
        @SerializedName("is_identity")
        public String isIdentity;
        @SerializedName("has_affix")
        public String hasAffix;
        @SerializedName("is_closed")
        public String isClosed;
        @SerializedName("theme_editname")
        public String themeEditname;
        @SerializedName("theme_edittime")
        public String themeEdittime;
        @SerializedName("theme_readperm")
        public String themeReadperm;
        @SerializedName("is_digest")
        public String isDigest;
        @SerializedName("theme_special")
        public String themeSpecial;
        @SerializedName("has_goods")
        public String hasGoods;

        @SerializedName("is_shut")
        public String isShut;
        @SerializedName("new_count")
        public String newCount;
    }
}
