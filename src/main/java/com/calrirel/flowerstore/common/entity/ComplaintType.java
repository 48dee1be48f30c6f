/*
 * Gson target for a complaint type with id, introduction, name and sort value; toString returns
 * the name so anything rendering items by toString shows it.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class ComplaintType extends BaseEntity {
    @SerializedName("mct_id")
    public String mctId;
    @SerializedName("mct_introduce")
    public String mctIntroduce;
    @SerializedName("mct_name")
    public String mctName;
    @SerializedName("mct_sort")
    public String mctSort;

    @Override
    public String toString() {
        return mctName;
    }
}
