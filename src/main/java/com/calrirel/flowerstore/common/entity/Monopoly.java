/*
 * Groups one category, identified by gc_id and gc_name, with its MonopolyGoods list. Gson builds
 * the list from the "goods_list" array, or leaves it null when the key is missing.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class Monopoly extends BaseEntity {

    @SerializedName("gc_id")
    public String gcId;
    @SerializedName("gc_name")
    public String gcName;
    @SerializedName("goods_list")
    public List<MonopolyGoods> monopolyGood;

}
