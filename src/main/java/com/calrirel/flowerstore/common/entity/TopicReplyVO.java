/*
 * Bundles one theme with its replies. theme_info decodes into a CirclePost, reply_info into a list
 * of TopicReply trees, and the remaining keys into Strings.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class TopicReplyVO extends BaseEntity {
    @SerializedName("theme_info")
    public CirclePost circlePost;
    @SerializedName("is_in")
    public String isIn;
    @SerializedName("reply_info")
    public List<TopicReply> replyInfo;
    @SerializedName("theme_onlike")
    public String themeOnLike;
    @SerializedName("url")
    public String url;
}
