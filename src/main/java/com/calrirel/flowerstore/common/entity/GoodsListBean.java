/*
 * Represents one cart line as Gson reads it: the product, its store, quantity, price, stock,
 * freight and booking-payment fields, each bound to its JSON key. Beside the server data it keeps
 * a local isChecked selection flag.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class GoodsListBean extends BaseEntity{

    @SerializedName("gc_id")
    public String gcId;
    /**
     * storage_state and state are booleans, so a key absent from the JSON reads as false.
     */
    @SerializedName("storage_state")
    public boolean storageState;
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_total")
    public String goodsTotal;
    @SerializedName("goods_price")
    public String goodsPrice;
    @SerializedName("goods_spec")
    public String goodsSpec;
    @SerializedName("goods_commonid")
    public String goodsCommonid;
    @SerializedName("buyer_id")
    public String buyerId;
    @SerializedName("cart_id")
    public String cartId;
    @SerializedName("goods_image")
    public String goodsImage;
    @SerializedName("state")
    public boolean state;
    @SerializedName("is_book")
    public String isBook;
    @SerializedName("have_gift")
    public String haveGift;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("goods_vat")
    public String goodsVat;
    @SerializedName("book_down_payment")
    public String bookDownPayment;
    /**
     * Quantity, price and storage are Strings, so code that multiplies quantity by price or checks
     * quantity against storage must parse them first.
     */
    @SerializedName("goods_num")
    public String goodsNum;
    @SerializedName("bl_id")
    public String blId;
    @SerializedName("book_final_payment")
    public String bookFinalPayment;
    @SerializedName("goods_freight")
    public String goodsFreight;
    @SerializedName("transport_id")
    public String transportId;
    @SerializedName("book_down_time")
    public String bookDownTime;
    @SerializedName("goods_storage_alarm")
    public String goodsStorageAlarm;
    @SerializedName("is_return")
    public String isReturn;
    @SerializedName("is_chain")
    public String isChain;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_storage")
    public String goodsStorage;
    @SerializedName("goods_image_url")
    public String goodsImageUrl;
    /**
     * The element type is left open, so Gson fills these lists with generic JSON values such as
     * maps, strings and numbers rather than typed beans.
     */
    @SerializedName("xianshi_info")
    public List<?> xianshiInfo;
    @SerializedName("contractlist")
    public List<?> contractlist;
    @SerializedName("is_fcode")
    public String isFcode;
    @SerializedName("sole_info")
    public String soleInfo;
    @SerializedName("groupbuy_info")
    public List<?> groupbuyInfo;
    public boolean isChecked = false;

}
