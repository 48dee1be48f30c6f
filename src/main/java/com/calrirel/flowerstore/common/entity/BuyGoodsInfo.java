/*
 * Checkout data: a delivery address, one StoreCartList per store, and the order amount. Each store
 * group carries its GoodsList rows, its money totals as Strings, a list of vouchers and a single
 * chosen voucher, and each row may carry a XianshiInfo block. Gson builds the whole tree at once,
 * and any absent list or object key leaves that reference null. Each row also has a local
 * isChecked flag that defaults to false.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class BuyGoodsInfo extends BaseEntity {
    /**
     * Reuses Address, so the address_info object is read with Address's keys.
     */
    @SerializedName("address_info")
    public Address addressInfo;

    @SerializedName("store_cart_list")
    public List<StoreCartList> storeCartList;

    /**
     * Total for the whole order, as text; parse it before doing arithmetic.
     */
    @SerializedName("order_amount")
    public String orderAmount;

    /**
     * One store's group: goods rows, goods total, freight, freight total, final total, rule list,
     * voucher list and chosen voucher, store id and name.
     */
    public static class StoreCartList extends BaseEntity {

        @SerializedName("goods_list")
        public List<GoodsList> goodsList;

        @SerializedName("store_goods_total")
        public String storeGoodsTotal;

        /**
         * The freight and total fields are Strings, so adding them without parsing joins the text:
         * "12.50" and "3.00" give "12.503.00" instead of 15.50.
         */
        @SerializedName("freight")
        public String freight;

        @SerializedName("store_freight_total")
        public String storeFreightTotal;

        /**
         * Read as a single String, so Gson fails if the JSON holds an array or object here.
         */
        @SerializedName("store_mansong_rule_list")
        public String storeMansongRuleList;

        /**
         * A list of VoucherInfo, while storeVoucherInfo below holds a single one; each is null
         * when its key is absent.
         */
        @SerializedName("store_voucher_list")
        public List<VoucherInfo> storeVoucherList;

        @SerializedName("store_voucher_info")
        public VoucherInfo storeVoucherInfo;

        @SerializedName("store_final_total")
        public String storeFinalTotal;

        @SerializedName("store_id")
        public String storeId;

        @SerializedName("store_name")
        public String storeName;


        /**
         * One goods row within a store; most values are Strings, with booleans only for state and
         * storageState, plus the local isChecked flag.
         */
        public static class GoodsList extends BaseEntity{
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

            @SerializedName("goods_num")
            public String goodsNum;

            @SerializedName("goods_image")
            public String goodsImage;

            @SerializedName("goods_storage_alarm")
            public String goodsStorageAlarm;

            @SerializedName("bl_id")
            public String blId;

            @SerializedName("state")
            public boolean state;

            @SerializedName("storage_state")
            public boolean storageState;

            @SerializedName("goods_freight")
            public String goodsFreight;

            @SerializedName("goods_storage")
            public String goodsStorage;

            /**
             * groupbuy_info and sole_info are single Strings here, unlike the List<?> used for
             * groupbuy_info in BuyCartInfo and CartGoods.
             */
            @SerializedName("groupbuy_info")
            public String groupbuyInfo;

            @SerializedName("sole_info")
            public String soleInfo;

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
             * Here is_return stays a String named isReturn, while BuyGoods and BuyCartInfo read
             * the same key into a boolean isRefund.
             */
            @SerializedName("is_return")
            public String isReturn;

            @SerializedName("goods_vat")
            public String goodsVat;

            @SerializedName("goods_commonid")
            public String goodsCommonid;

            /**
             * The list is a wildcard, so Gson fills each element from its generic maps, lists,
             * strings, doubles or booleans.
             */
            @SerializedName("contractlist")
            public List<?> contractlist;

            @SerializedName("goods_total")
            public String goodsTotal;

            @SerializedName("goods_image_url")
            public String goodsImageUrl;

            /**
             * Null when the row has no xianshi_info object.
             */
            @SerializedName("xianshi_info")
            public XianshiInfo xianshiInfo;

            public boolean isChecked = false;
        }
    }

    /**
     * Private, so only BuyGoodsInfo's own code can name this type, even though GoodsList exposes
     * an instance through its public xianshiInfo field. It maps the same 21 keys as
     * CartGoods.XianshiInfo, but as a separate class.
     */
    private static class XianshiInfo extends BaseEntity{
        @SerializedName("xianshi_id")
        public String xianshiId;

        @SerializedName("xianshi_name")
        public String xianshiName;

        @SerializedName("xianshi_title")
        public String xianshiTitle;

        @SerializedName("xianshi_explain")
        public String xianshiExplain;

        @SerializedName("goods_id")
        public String goodsId;

        /**
         * Discount, original price, reduction and promotional price are all text; parse them
         * before comparing.
         */
        @SerializedName("xianshi_discount")
        public String xianshiDiscount;

        @SerializedName("goods_price")
        public String goodsPrice;

        @SerializedName("down_price")
        public String downPrice;

        @SerializedName("xianshi_price")
        public String xianshiPrice;

        /**
         * Start and end times are kept as the raw strings read from JSON.
         */
        @SerializedName("start_time")
        public String startTime;

        @SerializedName("end_time")
        public String endTime;

        @SerializedName("xianshi_recommend")
        public String xianshiRecommend;

        @SerializedName("store_id")
        public String storeId;

        @SerializedName("state")
        public String state;

        @SerializedName("xianshi_goods_id")
        public String xianshiGoodsId;

        @SerializedName("lower_limit")
        public String lowerLimit;

        @SerializedName("goods_name")
        public String goodsName;

        @SerializedName("goods_image")
        public String goodsImage;

        @SerializedName("image_url")
        public String imageUrl;

        @SerializedName("goods_url")
        public String goodsUrl;

        @SerializedName("gc_id_1")
        public String gcId1;

    }

    /**
     * Voucher record used both as a list element and as the single storeVoucherInfo; every field
     * is a String.
     */
    public static class VoucherInfo extends BaseEntity{
        @SerializedName("voucher_id")
        public String voucherId;

        @SerializedName("voucher_code")
        public String voucherCode;

        @SerializedName("voucher_t_id")
        public String voucherTId;

        @SerializedName("voucher_title")
        public String voucherTitle;

        @SerializedName("start_time")
        public String startTime;

        @SerializedName("end_time")
        public String endTime;

        @SerializedName("voucher_state")
        public String voucherState;

        @SerializedName("add_time")
        public String addTime;

        @SerializedName("edit_time")
        public String editTime;

        @SerializedName("store_id")
        public String storeId;

        @SerializedName("voucher_owner_id")
        public String voucherOwnerId;

        @SerializedName("voucher_owner_name")
        public String voucherOwnerName;

        /**
         * Price and limit are text; compare them numerically only after parsing, since "100" sorts
         * before "20" as strings.
         */
        @SerializedName("voucher_price")
        public String voucherPrice;

        @SerializedName("voucher_limit")
        public String voucherLimit;

        @SerializedName("voucher_order_id")
        public String voucherOrderId;

        @SerializedName("voucher_start_date")
        public String voucherStartDate;

        @SerializedName("voucher_end_date")
        public String voucherEndDate;

        @SerializedName("voucher_active_date")
        public String voucherActiveDate;

        @SerializedName("voucher_store_id")
        public String voucherStoreId;

        @SerializedName("voucher_desc")
        public String voucherDesc;

        @SerializedName("mangou_price")
        public String mangouPrice;

        @SerializedName("voucher_pwd")
        public String voucherPwd;

        @SerializedName("voucher_pwd2")
        public String voucherPwd2;

        @SerializedName("voucher_get_count")
        public String voucherGetCount;

        @SerializedName("people_limit")
        public String peopleLimit;

        @SerializedName("voucher_type")
        public String voucherType;

        /**
         * desc and voucherDesc come from different keys, desc and voucher_desc, and are filled
         * independently.
         */
        @SerializedName("desc")
        public String desc;

        @SerializedName("voucher_count")
        public String voucherCount;
    }
}
