/*
 * Holds a store home reply: the StoreInfo record plus three GoodsItem lists read from different
 * keys.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class StoreHome extends BaseEntity {
    @SerializedName("store_info")
    public StoreInfo storeInfo;
    @SerializedName("store_hot_sales")
    public List<GoodsItem> storeHotSales;
    @SerializedName("store_collect_rank")
    public List<GoodsItem> storeCollectRank;
    @SerializedName("rec_goods_list")
    public List<GoodsItem> recGoodsList;
    /**
     * A string sent by the server; nothing here ties it to the size of recGoodsList.
     */
    @SerializedName("rec_goods_list_count")
    public String recGoodsListCount;
}
