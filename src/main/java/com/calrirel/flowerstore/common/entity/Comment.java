/*
 * Gson target for one goods evaluation: the first review and a follow-up, each with content, time,
 * image list and explanation, plus the reviewer's id, name, avatar and score. The again-suffixed
 * fields hold the follow-up and are null when their keys are absent.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class Comment extends BaseEntity {
    /**
     * Both image lists are read from keys ending in _240.
     */
    @SerializedName("geval_image_again_240")
    public List<String> gevalAgainImg;
    @SerializedName("geval_image_240")
    public List<String> gevalImg;

    @SerializedName("geval_content")
    public String gevalContent;
    @SerializedName("geval_addtime")
    public String gevalAddtime;
    @SerializedName("geval_addtime_again")
    public String gevalAddtimeAgain;
    @SerializedName("geval_content_again")
    public String gevalContentAgain;
    @SerializedName("member_avatar")
    public String memberAvatar;
    @SerializedName("geval_frommemberid")
    public String gevalFrommemberid;
    @SerializedName("geval_frommembername")
    public String gevalFrommembername;
    @SerializedName("geval_scores")
    public String gevalScores;
    @SerializedName("geval_explain")
    public String gevalExplain;
    @SerializedName("geval_explain_again")
    public String gevalExplainAgain;
}
