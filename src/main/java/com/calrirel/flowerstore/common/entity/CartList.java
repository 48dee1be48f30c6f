/*
 * Gson target for one store's entry in a cart list reply, holding its freight text, goods and
 * store identity; isChecked is a selection flag that starts false.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class CartList extends BaseEntity {
    @SerializedName("free_freight")
    public String freeFreight;
    @SerializedName("goods_list")
    public List<GoodsListBean> goodsList;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("store_name")
    public String storeName;

    public boolean isChecked = false;
}
