/*
 * Cart totals for a purchase: top-level goods total, freight total and sum as Strings, then one
 * StoreCartListBean per store, each holding its own GoodsBean rows. Gson fills the whole tree from
 * the store_cart_list and goods keys in one pass, so a missing key leaves that list null rather
 * than empty. Money at the top level and on each goods line is text, while the per-store goods
 * total is a double.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class BuyCartInfo extends BaseEntity{

   @SerializedName("goods_total")
    public String goodsTotal;
   @SerializedName("freight_total")
    public String freightTotal;
   @SerializedName("sum")
    public String sum;
   @SerializedName("store_cart_list")
    public List<StoreCartListBean> storeCartList;

    /**
     * Per-store group; storeGoodsTotal is a double, so it is 0.0 when absent, and a non-numeric
     * value makes deserialization fail.
     */
    public static class StoreCartListBean extends BaseEntity  {
       @SerializedName("store_goods_total")
        public double storeGoodsTotal;
        @SerializedName("goods")
        public List<GoodsBean> goods;
        @SerializedName("store_id")
        public String storeId;
        @SerializedName("store_name")
        public String storeName;
        @SerializedName("free_freight")
        public String freeFreight;


        /**
         * One cart line; quantities, prices and stock are Strings, while state, storage state and
         * the is_return flag are booleans.
         */
        public static class GoodsBean extends BaseEntity {

            @SerializedName("cart_id")
            public String cartId;
            @SerializedName("buyer_id")
            public String buyerId;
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
             * Count is a String; parse it before multiplying by goodsPrice.
             */
            @SerializedName("goods_num")
            public String goodsNum;
            @SerializedName("goods_image")
            public String goodsImage;
            @SerializedName("goods_image_url")
            public String goodsImageUrl;
            @SerializedName("goods_storage_alarm")
            public String goodsStorageAlarm;
            @SerializedName("bl_id")
            public String blId;

            /**
             * These booleans stay false when their keys are absent.
             */
            @SerializedName("state")
            public boolean state;
            @SerializedName("storage_state")
            public boolean storageState;
            @SerializedName("goods_total")
            public String goodsTotal;
            @SerializedName("goods_freight")
            public String goodsFreight;
            @SerializedName("goods_storage")
            public String goodsStorage;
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
             * Field name differs from its key: the JSON key is_return fills isRefund.
             */
            @SerializedName("is_return")
            public boolean isRefund;
            @SerializedName("goods_vat")
            public String goodsVat;
            @SerializedName("goods_commonid")
            public String goodsCommonid;
            /**
             * The element type is a wildcard, so Gson builds each element from its generic maps,
             * lists, strings, doubles or booleans.
             */
            @SerializedName("groupbuy_info")
            public List<?> groupbuyInfo;

        }
    }
}
