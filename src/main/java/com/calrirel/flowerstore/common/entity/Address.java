/*
 * Delivery address record that Gson fills from snake_case JSON keys into camelCase fields; every
 * value, ids and the default flag included, is kept as a String.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class Address extends BaseEntity {
    @SerializedName("address_id")
    public String addressId;
    /**
     * Name used as it stands; filled from the JSON key dlyp_id.
     */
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
     * Kept as the raw string; nothing here converts it to a boolean.
     */
    @SerializedName("is_default")
    public String isDefault;
}
