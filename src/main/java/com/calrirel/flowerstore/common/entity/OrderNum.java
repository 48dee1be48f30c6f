/*
 * Carries the order counts state_new, state_noeval, state_send, state_nosend and state_finish,
 * each a String that must be parsed before numeric use.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class OrderNum extends BaseEntity {

    @SerializedName("state_new")
    public String stateNew;
    @SerializedName("state_noeval")
    public String stateNoeval;
    @SerializedName("state_send")
    public String stateSend;
    @SerializedName("state_nosend")
    public String stateNosend;
    @SerializedName("state_finish")
    public String stateFinish;

}
