/*
 * Viewed-goods record that pairs goods and store ids and names with image, jingle, sales count and
 * price, all Strings read from snake_case keys.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class BrowseRecord extends BaseEntity {
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("goods_image")
    public String goodsImage;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_jingle")
    public String goodsJingle;
    /**
     * Sales count and price are text; parse them before sorting or doing arithmetic.
     */
    @SerializedName("goods_salenum")
    public String goodsSalenum;
    @SerializedName("goods_price")
    public String goodsPrice;
}
