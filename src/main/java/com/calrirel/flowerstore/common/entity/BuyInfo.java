/*
 * Wraps one BuyGoods read from buy_goods_info, plus the is_book flag, freight and sum as Strings.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class BuyInfo extends BaseEntity {
    /**
     * Field name differs from its key.
     */
    @SerializedName("buy_goods_info")
    public BuyGoods buyGoods;

    @SerializedName("is_book")
    public String isBook;

    @SerializedName("freight")
    public String freight;

    @SerializedName("sum")
    public String sum;
}
