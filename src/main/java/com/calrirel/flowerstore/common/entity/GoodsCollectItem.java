/*
 * Gson target for one saved goods entry with its fav id, goods name and image, store, logged
 * price, jingle and sale count, all kept as Strings as received.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class GoodsCollectItem extends BaseEntity {
    @SerializedName("fav_id")
    public String favId;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_image")
    public String goodsImage;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("log_price")
    public String logPrice;
    @SerializedName("goods_jingle")
    public String goodsJingle;
    @SerializedName("goods_salenum")
    public String goodsSalenum;
}
