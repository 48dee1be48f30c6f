/*
 * Collects the data for placing an order from JSON: a nested address object, an invoice object
 * holding only its content text, and a vat_deny flag. Gson builds each nested bean from its own
 * key and leaves it null when that key is absent.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class PublicOrder extends BaseEntity {

    @SerializedName("address_info")
    public AddressInfoBean addressInfo;
    @SerializedName("vat_deny")
    public boolean vatDeny;
    @SerializedName("inv_info")
    public InvInfoBean invInfo;

    public static class InvInfoBean extends BaseEntity {
        @SerializedName("content")
        public String content;

    }

    public static class AddressInfoBean extends BaseEntity {

        @SerializedName("address_id")
        public String addressId;
        @SerializedName("member_id")
        public String memberId;
        @SerializedName("true_name")
        public String trueName;
        @SerializedName("area_id")
        public String areaId;
        @SerializedName("city_id")
        public String cityId;
        @SerializedName("area_info")
        public String areaInfo;
        @SerializedName("address")
        public String address;
        @SerializedName("tel_phone")
        public String telPhone;
        @SerializedName("mob_phone")
        public String mobPhone;
        /**
         * is_default is kept as a String rather than a boolean, so callers compare its text
         * themselves.
         */
        @SerializedName("is_default")
        public String isDefault;
        @SerializedName("dlyp_id")
        public String dlypId;
    }
}
