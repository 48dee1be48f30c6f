/*
 * Maps the detailed store record that StoreHome carries under store_info, with Gson filling each
 * field from its @SerializedName key. Most values are strings as sent, the three credit scores are
 * ints, the own-shop and favorite flags are booleans, and service contacts, sliders and the credit
 * breakdown are nested types. Its key set overlaps Store but several shared keys use different
 * Java types, so JSON that parses into one may fail to parse into the other.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class StoreInfo extends BaseEntity {
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("store_name")
    public String storeName;
    @SerializedName("sc_id")
    public String scId;
    @SerializedName("sc_name")
    public String scName;
    @SerializedName("member_id")
    public String memberId;
    @SerializedName("seller_name")
    public String sellerName;
    @SerializedName("member_name")
    public String memberName;
    @SerializedName("grade_id")
    public String gradeId;
    @SerializedName("store_label")
    public String storeLabel;
    @SerializedName("store_banner")
    public String storeBanner;
    @SerializedName("store_avatar")
    public String storeAvatar;
    @SerializedName("store_keywords")
    public String storeKeywords;
    @SerializedName("store_description")
    public String storeDescription;
    @SerializedName("store_qq")
    public String storeQq;
    @SerializedName("store_ww")
    public String storeWw;
    @SerializedName("store_phone")
    public String storePhone;
    @SerializedName("province_id")
    public String provinceId;
    @SerializedName("area_info")
    public String areaInfo;
    @SerializedName("store_address")
    public String storeAddress;
    @SerializedName("store_zip")
    public String storeZip;
    @SerializedName("store_state")
    public String storeState;
    @SerializedName("store_close_info")
    public String storeCloseInfo;
    @SerializedName("store_sort")
    public String storeSort;
    @SerializedName("store_theme")
    public String storeTheme;
    @SerializedName("store_time")
    public String storeTime;
    @SerializedName("store_end_time")
    public String storeEndTime;
    /**
     * Display text kept beside the raw store_time; nothing here derives one from the other.
     */
    @SerializedName("store_time_text")
    public String storeTimeText;
    @SerializedName("store_recommend")
    public String storeRecommend;
    @SerializedName("store_stamp")
    public String storeStamp;
    @SerializedName("store_printdesc")
    public String storePrintdesc;
    @SerializedName("store_sales")
    public String storeSales;
    @SerializedName("store_credit_percent")
    public String storeCreditPercent;
    /**
     * Ints: a missing key reads as 0, the same as a real zero score, and a non-numeric value makes
     * the parse fail.
     */
    @SerializedName("store_desccredit")
    public int storeDesccredit;
    @SerializedName("store_deliverycredit")
    public int storeDeliverycredit;
    @SerializedName("store_servicecredit")
    public int storeServicecredit;
    @SerializedName("store_credit_average")
    public String storeCreditAverage;
    @SerializedName("store_company_name")
    public String storeCompanyName;
    @SerializedName("store_slide")
    public String storeSlide;
    @SerializedName("store_slide_url")
    public String storeSlideUrl;
    @SerializedName("store_workingtime")
    public String storeWorkingtime;
    @SerializedName("store_free_price")
    public String storeFreePrice;
    @SerializedName("store_decoration_only")
    public String storeDecorationOnly;
    @SerializedName("store_decoration_switch")
    public String storeDecorationSwitch;
    @SerializedName("store_zy")
    public String storeZy;
    @SerializedName("bind_all_gc")
    public String bindAllGc;
    /**
     * Boolean here, String in Store; a missing key reads as false.
     */
    @SerializedName("is_own_shop")
    public boolean isOwnShop;
    @SerializedName("store_domain_times")
    public String storeDomainTimes;
    @SerializedName("store_domain")
    public String storeDomain;
    @SerializedName("is_person")
    public String isPerson;
    @SerializedName("store_vrcode_prefix")
    public String storeVrcodePrefix;
    /**
     * Both the presale and aftersale keys map to StorePresales, which declares no fields of its
     * own.
     */
    @SerializedName("store_presales")
    public List<StorePresales> storePresales;
    @SerializedName("store_aftersales")
    public List<StorePresales> storeAftersales;
    @SerializedName("store_collect")
    public String storeCollect;
    @SerializedName("goods_count")
    public String goodsCount;
    @SerializedName("is_distribution")
    public String isDistribution;
    /**
     * store_url appears only here, not in Store.
     */
    @SerializedName("store_url")
    public String storeUrl;
    @SerializedName("left_bar_type")
    public String leftBarType;
    @SerializedName("mb_title_img")
    public String mbTitleImg;
    /**
     * A list of StoreSlider here, while Store keeps mb_sliders as a String; a reply sending a
     * string under this key would fail to parse into this class.
     */
    @SerializedName("mb_sliders")
    public List<StoreSlider> mbSliders;
    /**
     * A single String, whereas Store reads deliver_region as a list of strings.
     */
    @SerializedName("deliver_region")
    public String deliverRegion;
    @SerializedName("store_flag")
    public String storeFlag;
    /**
     * Nested CreditItem breakdown, filled independently of the three int scores above.
     */
    @SerializedName("store_credit")
    public StoreCredit storeCredit;
    /**
     * Primitive boolean: false both when the key says false and when it is missing.
     */
    @SerializedName("is_favorate")
    public boolean isFavorate;
    @SerializedName("store_decoration_image_count")
    public String storeDecorationImageCount;

    /**
     * Pre-sale or after-sale customer service entry. No field of it is read yet.
     */
    public static class StorePresales extends BaseEntity {
    }
}
