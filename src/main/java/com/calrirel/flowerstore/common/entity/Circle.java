/*
 * Gson target for a circle summary with its description, image, master and counts; all values,
 * counts included, stay Strings as sent. Two fields are renamed from their JSON keys:
 * circleManCount reads circle_mcount and circlePostCount reads circle_thcount.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class Circle extends BaseEntity {
    @SerializedName("circle_desc")
    public String circleDesc;
    @SerializedName("circle_id")
    public String circleId;
    @SerializedName("circle_img")
    public String circleImg;
    @SerializedName("circle_mcount")
    public String circleManCount;
    @SerializedName("circle_masterid")
    public String circleMasterId;
    @SerializedName("circle_mastername")
    public String circleMasterName;
    @SerializedName("circle_name")
    public String circleName;
    @SerializedName("circle_thcount")
    public String circlePostCount;
}
