/*
 * Gson target for one credit line with its value, percent, percent text and percent class, all
 * kept as Strings; no numbers are parsed here.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class CreditItem extends BaseEntity {
    @SerializedName("credit")
    public String credit;
    @SerializedName("percent")
    public String percent;
    @SerializedName("percent_text")
    public String percentText;
    @SerializedName("text")
    public String text;
    @SerializedName("percent_class")
    public String percentClass;
}
