/*
 * Groups three CreditItem objects under the store_desccredit, store_servicecredit and
 * store_deliverycredit keys; each stays null when its key is absent.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class StoreCredit extends BaseEntity {
@SerializedName("store_desccredit")
public CreditItem storeDesccredit;
@SerializedName("store_servicecredit")
public CreditItem storeServicecredit;
@SerializedName("store_deliverycredit")
public CreditItem storeDeliverycredit;
}
