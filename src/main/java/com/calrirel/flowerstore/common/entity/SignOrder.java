/*
 * Holds a tab string and nested order info with order_sn, pay_sn and amount strings.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class SignOrder extends BaseEntity {

    @SerializedName("tab")
    public String tab;
    @SerializedName("order_info")
    public SignOrderInfo orderInfo;


    /**
     * Non-static inner class, so Java code building one needs an enclosing SignOrder instance.
     */
    public class SignOrderInfo extends BaseEntity {
        @SerializedName("order_sn")
        public String orderSn;
        @SerializedName("pay_sn")
        public String paySn;
        @SerializedName("order_amout")
        public String orderAmout;
    }
}
