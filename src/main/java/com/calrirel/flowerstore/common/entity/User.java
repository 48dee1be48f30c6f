/*
 * Holds a member's account record as decoded by Gson, with every field a String filled from the
 * key in its annotation. Login times and IPs come in current and old pairs. QQ and Sina data each
 * arrive as an openid plus an info String.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class User extends BaseEntity {
    @SerializedName("is_buy")
    public String isBuy;
    @SerializedName("member_avatar")
    public String memberAvatar;
    @SerializedName("member_id")
    public String memberId;
    @SerializedName("member_login_ip")
    public String memberLoginIp;
    @SerializedName("member_login_time")
    public String memberLoginTime;
    @SerializedName("member_old_login_ip")
    public String memberOldLoginIp;
    @SerializedName("member_old_login_time")
    public String memberOldLoginTime;
    @SerializedName("member_qq")
    public String memberQq;
    @SerializedName("member_qqinfo")
    public String memberQqinfo;
    @SerializedName("member_qqopenid")
    public String memberQqopenid;
    @SerializedName("member_sex")
    public String memberSex;
    @SerializedName("member_sinainfo")
    public String memberSinainfo;
    @SerializedName("member_sinaopenid")
    public String memberSinaopenid;
    @SerializedName("member_time")
    public String memberTime;
    @SerializedName("member_truename")
    public String memberTruename;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("resume")
    public String resume;
    @SerializedName("token")
    public String token;
    /**
     * These three fields use shorter Java names than their keys, so Gson matches member_name,
     * member_email and member_passwd, not username, email or password.
     */
    @SerializedName("member_name")
    public String username;
    @SerializedName("member_email")
    public String email;
    @SerializedName("member_passwd")
    public String password;
}
