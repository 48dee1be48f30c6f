/*
 * One points ledger record: the member it belongs to, the admin who made it, its stage, time,
 * description and points change, read by Gson from snake_case keys.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class IntegralBill extends BaseEntity{

    @SerializedName("pl_desc")
    public String plDesc;
    @SerializedName("pl_adminname")
    public String plAdminname;
    @SerializedName("pl_adminid")
    public String plAdminid;
    /**
     * stagetext and addtimetext arrive alongside the raw pl_stage and pl_addtime values, and both
     * forms are kept as strings.
     */
    @SerializedName("stagetext")
    public String stagetext;
    @SerializedName("pl_id")
    public String plId;
    @SerializedName("pl_points")
    public String plPoints;
    @SerializedName("pl_memberid")
    public String plMemberid;
    @SerializedName("pl_addtime")
    public String plAddtime;
    @SerializedName("addtimetext")
    public String addtimetext;
    @SerializedName("pl_stage")
    public String plStage;
    @SerializedName("pl_membername")
    public String plMembername;
}
