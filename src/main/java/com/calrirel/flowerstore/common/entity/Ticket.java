/*
 * Holds one voucher record as decoded by Gson. Each @SerializedName value is the snake_case JSON
 * key that fills the camelCase field beside it, and a key missing from the JSON leaves its field
 * null. Every field is a String, including prices, counts, limits, dates and state, so callers
 * must parse a value before doing arithmetic or comparisons with it. Extending BaseEntity makes
 * the object Serializable.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class Ticket extends BaseEntity {
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("edit_time")
    public String editTime;
    @SerializedName("end_time")
    public String endTime;
    /**
     * Kept as text like every price here; a JSON number still arrives in its string form.
     */
    @SerializedName("mangou_price")
    public String mangouPrice;
    @SerializedName("people_limit")
    public String peopleLimit;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("store_avatar")
    public String storeAvatar;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("voucher_active_date")
    public String voucherActiveDate;
    @SerializedName("voucher_code")
    public String voucherCode;
    @SerializedName("voucher_count")
    public String voucherCount;
    @SerializedName("voucher_desc")
    public String voucherDesc;
    @SerializedName("voucher_end_date")
    public String voucherEndDate;
    @SerializedName("voucher_get_count")
    public String voucherGetCount;
    @SerializedName("voucher_id")
    public String voucherId;
    @SerializedName("voucher_limit")
    public String voucherLimit;
    @SerializedName("voucher_order_id")
    public String voucherOrderId;
    @SerializedName("voucher_owner_id")
    public String voucherOwnerId;
    @SerializedName("voucher_owner_name")
    public String voucherOwnerName;
    @SerializedName("voucher_price")
    public String voucherPrice;
    /**
     * The two password fields come from separate keys, voucher_pwd and voucher_pwd2, and Gson
     * fills each one independently.
     */
    @SerializedName("voucher_pwd")
    public String voucherPwd;
    @SerializedName("voucher_pwd2")
    public String voucherPwd2;
    @SerializedName("voucher_start_date")
    public String voucherStartDate;
    @SerializedName("voucher_state")
    public String voucherState;
    @SerializedName("voucher_store_id")
    public String voucherStoreId;
    /**
     * The Java name keeps the key's split, so voucher_t_id becomes voucherTId.
     */
    @SerializedName("voucher_t_id")
    public String voucherTId;
    @SerializedName("voucher_title")
    public String voucherTitle;
    @SerializedName("voucher_type")
    public String voucherType;
}
