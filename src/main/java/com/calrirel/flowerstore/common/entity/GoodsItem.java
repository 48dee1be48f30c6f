/*
 * Models one product entry in a listing as Gson reads it, with price, promotion, rating, sales and
 * store fields under their JSON keys. Prices and counts stay Strings, so callers convert them
 * before comparing or summing.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class GoodsItem extends BaseEntity{

    @SerializedName("goods_promotion_type")
    public String goodsPromotionType;
    @SerializedName("special_title")
    public String specialTitle;
    @SerializedName("is_fcode")
    public String isFcode;
    /**
     * The evaluation count and good-star value are Strings and need parsing before arithmetic.
     */
    @SerializedName("evaluation_count")
    public String evaluationCount;
    @SerializedName("goods_price")
    public String goodsPrice;
    @SerializedName("evaluation_good_star")
    public String evaluationGoodStar;
    @SerializedName("goods_id")
    public String goodsId;
    /**
     * Unlike the is_ and have_ fields, which are Strings, this flag and the group and sole flags
     * are real booleans. A key missing from the JSON leaves them false.
     */
    @SerializedName("xianshi_flag")
    public boolean xianshiFlag;
    @SerializedName("goods_image")
    public String goodsImage;
    @SerializedName("group_flag")
    public boolean groupFlag;
    @SerializedName("goods_jingle")
    public String goodsJingle;
    @SerializedName("is_own_shop")
    public String isOwnShop;
    @SerializedName("goods_promotion_price")
    public String goodsPromotionPrice;
    @SerializedName("is_presell")
    public String isPresell;
    @SerializedName("goods_marketprice")
    public String goodsMarketprice;
    @SerializedName("is_virtual")
    public String isVirtual;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_salenum")
    public String goodsSalenum;
    @SerializedName("goods_commonid")
    public String goodsCommonid;
    @SerializedName("sole_flag")
    public boolean soleFlag;
    @SerializedName("have_gift")
    public String haveGift;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("store_id")
    public String storeId;
}
