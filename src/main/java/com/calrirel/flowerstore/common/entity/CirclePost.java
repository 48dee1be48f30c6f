/*
 * Gson target for one post in a circle, with its attachments, author, theme text and counters.
 * Counts and the add time are Strings while lastSpeakTime is a long, so the two time fields must
 * be handled differently.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class CirclePost extends BaseEntity {
    @SerializedName("affix_list")
    public List<Affix> affixList;
    @SerializedName("circle_id")
    public String circleId;
    @SerializedName("circle_name")
    public String circleName;
    @SerializedName("is_identity")
    public String isIdentity;
    @SerializedName("is_like")
    public String isLike;
    /**
     * The only numeric field; it stays 0 when the key is absent, and Gson throws if the value
     * cannot be read as a number.
     */
    @SerializedName("lastspeak_time")
    public long lastSpeakTime;
    @SerializedName("member_avatar")
    public String memberAvatar;
    @SerializedName("member_id")
    public String memberId;
    @SerializedName("member_name")
    public String memberName;
    @SerializedName("theme_addtime")
    public String themeAddTime;
    @SerializedName("theme_browsecount")
    public String themeBrowseCount;
    @SerializedName("theme_commentcount")
    public String themeCommentCount;
    @SerializedName("theme_content")
    public String themeContent;
    @SerializedName("theme_id")
    public String themeId;
    @SerializedName("theme_likecount")
    public String themeLikeCount;
    @SerializedName("theme_name")
    public String themeName;
    @SerializedName("theme_sharecount")
    public String themeShareCount;
}
