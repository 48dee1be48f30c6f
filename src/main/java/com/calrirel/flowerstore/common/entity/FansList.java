/*
 * Gson target for one follower entry: member id, name, avatar and isAttention, a String flag
 * rather than a boolean, so it must be compared as text.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class FansList extends BaseEntity {
    @SerializedName("member_id")
    public String memberId;
    @SerializedName("member_name")
    public String memberName;
    @SerializedName("member_avatar")
    public String memberAvatar;
    @SerializedName("is_attention")
    public String isAttention;
}
