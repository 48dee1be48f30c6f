/*
 * Holds an order submission reply: a double sum, and payment_code, point_ordersn and pay_sn
 * strings.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class SubmitOrderCallback extends BaseEntity {

    @SerializedName("sum")
    public double sum;
    @SerializedName("payment_code")
    public String paymentCode;
    /**
     * Read from point_ordersn even though the field is named pointOrder.
     */
    @SerializedName("point_ordersn")
    public String pointOrder;
    @SerializedName("pay_sn")
    public String paySn;
}
