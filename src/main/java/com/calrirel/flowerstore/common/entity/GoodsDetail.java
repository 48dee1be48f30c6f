/*
 * Gson target for a goods detail reply: goods fields, prices and stock, evaluation summary,
 * location, flags, and nested lists of gifts, images, evaluations and hot sales, plus the store.
 * Most values stay Strings, including prices and flags such as isFavorites; goodsStorage is the
 * one int.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class GoodsDetail extends BaseEntity {
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_commonid")
    public String goodsCommonid;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("is_virtual")
    public String isVirtual;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_jingle")
    public String goodsJingle;
    @SerializedName("goods_price")
    public String goodsPrice;
    /**
     * Read from goods_marketprice; goodsPrice and goodsPromotionPrice come from separate keys.
     */
    @SerializedName("goods_marketprice")
    public String marketPrice;
    @SerializedName("goods_salenum")
    public String goodsSalenum;
    @SerializedName("goods_image")
    public String goodsImage;
    /**
     * As an int it is 0 when the key is absent, and Gson throws if the value cannot be read as a
     * number.
     */
    @SerializedName("goods_storage")
    public int goodsStorage;
    @SerializedName("goods_commend")
    public String goodsCommend;
    @SerializedName("color_id")
    public String colorId;
    @SerializedName("evaluation_good_star")
    public String evaluationGoodStar;
    @SerializedName("evaluation_count")
    public String evaluationCount;
    @SerializedName("if_store_cn")
    public String ifStoreCn;
    @SerializedName("area_name")
    public String areaName;
    @SerializedName("areaid_1")
    public String areaid1;
    @SerializedName("areaid_2")
    public String areaid2;
    @SerializedName("content")
    public String content;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("goods_percent")
    public String goodsPercent;

    /**
     * isFavorites, isBook and haveGift are String flags, not booleans.
     */
    @SerializedName("is_favorites")
    public String isFavorites;
    @SerializedName("is_book")
    public String isBook;
    @SerializedName("have_gift")
    public String haveGift;

    @SerializedName("goods_promotion_price")
    public String goodsPromotionPrice;
    @SerializedName("goods_promotion_type")
    public String goodsPromotionType;
    @SerializedName("goods_state")
    public String goodsState;

    /**
     * The gift list is read from the mansong key.
     */
    @SerializedName("mansong")
    public List<GiftItem> giftList;

    @SerializedName("image_list")
    public List<ImageItem> imageList;

    @SerializedName("goods_eval_list")
    public List<GoodsEvalList> goodsEvalList;

    @SerializedName("store_info")
    public Store storeInfo;

    @SerializedName("hot_sales")
    public List<HotSaleItem> hotSales;

    /**
     * Reads the xianshititle key and, unlike the other fields, its name starts with a capital
     * letter.
     */
    @SerializedName("xianshititle")
    public String TimeLimitTitle;
    @SerializedName("vouchertitle")
    public String vouchertitle;


}
