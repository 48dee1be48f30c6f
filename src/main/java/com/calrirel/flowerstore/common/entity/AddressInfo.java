/*
 * Declares the same eleven JSON keys and String fields as Address, but as a separate type, so an
 * edit to one class does not carry over to the other.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class AddressInfo extends BaseEntity {
    @SerializedName("address_id")
    public String addressId;
    @SerializedName("dlyp_id")
    public String dlypId;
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
     * Raw string like the other fields; no boolean conversion is done here.
     */
    @SerializedName("is_default")
    public String isDefault;
}
