/*
 * Gson target for the full detail of one circle, adding the add time, notice, class name,
 * attention count and the viewer's flags to the summary fields. Every field is a String, so the
 * isAttention and isIn flags are not booleans and must be parsed or compared as text.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class CircleDetail extends BaseEntity {
    @SerializedName("attention_count")
    public String attentionCount;
    @SerializedName("circle_addtime")
    public String circleAddTime;
    @SerializedName("circle_desc")
    public String circleDesc;
    @SerializedName("circle_id")
    public String circleId;
    @SerializedName("circle_img")
    public String circleImg;
    @SerializedName("circle_masterid")
    public String circleMasterId;
    @SerializedName("circle_mastername")
    public String circleMasterName;
    @SerializedName("circle_name")
    public String circleName;
    @SerializedName("circle_thcount")
    public String circlePostCount;
    @SerializedName("circle_notice")
    public String circleNotice;
    /**
     * Reads circle_mcount, the same key that Circle maps to circleManCount.
     */
    @SerializedName("circle_mcount")
    public String circlemCount;
    @SerializedName("class_name")
    public String className;
    @SerializedName("is_attention")
    public String isAttention;
    @SerializedName("is_in")
    public String isIn;
}
