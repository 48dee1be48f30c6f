/*
 * Holds a member's profile summary as decoded by Gson. The four counts and the is_attention flag
 * are Strings, so a count must be parsed before it is added to or compared. A missing key leaves a
 * field null, not zero.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class UserInfo extends BaseEntity {
    @SerializedName("attention_count")
    public String attentionCount;
    @SerializedName("circle_attention_count")
    public String circleAttentionCount;
    @SerializedName("fans_count")
    public String fansCount;
    @SerializedName("is_attention")
    public String isAttention;
    @SerializedName("member_avatar")
    public String memberAvatar;
    @SerializedName("member_id")
    public String memberId;
    @SerializedName("member_name")
    public String memberName;
    @SerializedName("resume")
    public String resume;
    @SerializedName("theme_count")
    public String themeCount;
}
