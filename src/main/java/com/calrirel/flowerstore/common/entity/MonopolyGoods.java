/*
 * One goods row within a Monopoly category, filled by Gson. Every value, including prices,
 * storage, limits and times, stays a String, so comparisons or sums need parsing first.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class MonopolyGoods extends BaseEntity {
    @SerializedName("xianshi_goods_id")
    public String xianshiGoodsId;
    @SerializedName("xianshi_id")
    public String xianshiId;
    @SerializedName("gc_id")
    public String gcId;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_price")
    public String goodsPrice;
    @SerializedName("goods_storage")
    public String goodsStorage;
    @SerializedName("goods_image")
    public String goodsImage;
    /**
     * Start and end times are kept as raw text; nothing here checks that start precedes end or
     * converts their format.
     */
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("lower_limit")
    public String lowerLimit;
    @SerializedName("xianshi_price")
    public String xianshiPrice;
    @SerializedName("xianshi_explain")
    public String xianshiExplain;
    @SerializedName("xianshi_recommend")
    public String xianshiRecommend;
    @SerializedName("xianshi_name")
    public String xianshiName;
    @SerializedName("xianshi_title")
    public String xianshiTitle;
    @SerializedName("time")
    public String time;
    @SerializedName("state")
    public String state;
    /**
     * Mapped separately from gc_id; the two keys are independent, and neither is derived from the
     * other here.
     */
    @SerializedName("gc_id_1")
    public String gcId_1;
}
