/*
 * Gson target for a delivery company with its code, name, letter, order, url and a state string;
 * toString returns the name for display.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class DeliverCompany extends BaseEntity {

    @SerializedName("id")
    public String id;
    @SerializedName("e_code")
    public String eCode;
    @SerializedName("e_name")
    public String eName;
    @SerializedName("e_letter")
    public String eLetter;
    @SerializedName("e_order")
    public String eOrder;
    @SerializedName("e_url")
    public String eUrl;
    @SerializedName("e_zt_state")
    public String eZtState;

    /**
     * Not annotated, so unless the JSON has a key named flag it stays 0.
     */
    public int flag;

    @Override
    public String toString() {
        return eName;
    }
}
