package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

/**
 * Flat line item for a purchase, keyed by cart, store and goods ids, with price, quantity, stock,
 * freight and booking fields as Strings, plus three booleans for state, storage state and refund.
 * Unlike the nested cart lines, groupbuy_info and contractlist are read here as single Strings.
 */
public class BuyGoods extends BaseEntity {
    @SerializedName("cart_id")
    public String cartId;

    @SerializedName("store_id")
    public String storeId;

    @SerializedName("store_name")
    public String storeName;

    @SerializedName("gc_id")
    public String gcId;

    @SerializedName("transport_id")
    public String transportId;

    @SerializedName("goods_id")
    public String goodsId;

    @SerializedName("goods_name")
    public String goodsName;

    @SerializedName("goods_price")
    public String goodsPrice;

    /**
     * Quantity is text; parse it before using it in totals.
     */
    @SerializedName("goods_num")
    public String goodsNum;

    @SerializedName("goods_image")
    public String goodsImage;

    @SerializedName("goods_storage_alarm")
    public String goodsStorageAlarm;

    @SerializedName("bl_id")
    public String blId;

    /**
     * state and storageState are false when their keys are absent.
     */
    @SerializedName("state")
    public boolean state;

    @SerializedName("storage_state")
    public boolean storageState;

    @SerializedName("goods_freight")
    public String goodsFreight;

    @SerializedName("goods_storage")
    public String goodsStorage;

    /**
     * A String field: Gson fails if the JSON holds an array or object here.
     */
    @SerializedName("groupbuy_info")
    public String groupbuyInfo;

    @SerializedName("is_book")
    public String isBook;

    @SerializedName("book_down_time")
    public String bookDownTime;

    @SerializedName("book_down_payment")
    public String bookDownPayment;

    @SerializedName("book_final_payment")
    public String bookFinalPayment;

    @SerializedName("is_chain")
    public String isChain;

    @SerializedName("is_fcode")
    public String isFcode;

    @SerializedName("have_gift")
    public String haveGift;

    /**
     * The JSON key is_return fills isRefund, a boolean.
     */
    @SerializedName("is_return")
    public boolean isRefund;

    @SerializedName("goods_vat")
    public String goodsVat;

    @SerializedName("goods_commonid")
    public String goodsCommonid;

    /**
     * Same rule as groupbuyInfo: only a JSON string or null reads cleanly.
     */
    @SerializedName("contractlist")
    public String contractlist;
}
