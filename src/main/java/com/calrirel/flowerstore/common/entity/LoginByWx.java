/*
 * Holds a login result from JSON: a token string plus a nested MemberBean with member id, name and
 * password field. Gson fills each one and leaves it null when its key is absent.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class LoginByWx extends BaseEntity {
    @SerializedName("token")
    public String token;
    @SerializedName("member")
    public MemberBean member;

    public static class MemberBean extends BaseEntity {
        @SerializedName("member_id")
        public String memberId;
        @SerializedName("member_name")
        public String memberName;
        @SerializedName("member_passwd")
        public String memberPasswd;
    }
}
