/*
 * Gson target for one service filter option with an id and a name; FilterCondition reads a list of
 * these from tmp.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class FilterService extends BaseEntity {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
