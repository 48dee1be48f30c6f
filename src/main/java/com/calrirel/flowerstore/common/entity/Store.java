/*
 * Maps a store's full JSON record, covering identity, contact, address, decoration, sales and
 * credit fields, into one flat object that Gson fills by @SerializedName key. Most values stay
 * strings exactly as sent, while the three credit scores are ints and the detailed credit
 * breakdown is a nested StoreCredit. Several keys shared with StoreInfo have different Java types
 * here, so the same JSON does not necessarily parse into both classes.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class Store extends BaseEntity {

    @SerializedName("store_id")
    public String storeId;
    @SerializedName("area_info")
    public String areaInfo;
    @SerializedName("store_workingtime")
    public String storeWorkingtime;
    @SerializedName("store_printdesc")
    public String storePrintdesc;
    @SerializedName("store_label")
    public String storeLabel;
    @SerializedName("store_vrcode_prefix")
    public String storeVrcodePrefix;
    @SerializedName("store_qq")
    public String storeQq;
    /**
     * A list, so the reply must send deliver_region_ids as a JSON array; a plain string under this
     * key makes Gson fail the parse. An absent key leaves null.
     */
    @SerializedName("deliver_region_ids")
    public List<String> deliverRegionIds;
    @SerializedName("store_flag")
    public String storeFlag;
    /**
     * Also a list here, whereas StoreInfo maps the same deliver_region key to a single String.
     */
    @SerializedName("deliver_region")
    public List<String> deliverRegion;
    @SerializedName("store_keywords")
    public String storeKeywords;
    @SerializedName("store_domain")
    public String storeDomain;
    @SerializedName("store_name")
    public String storeName;
    /**
     * Parsed as int, so an absent key reads as 0, indistinguishable from a real score of zero; a
     * non-numeric value makes Gson fail the whole parse.
     */
    @SerializedName("store_servicecredit")
    public int storeServicecredit;
    @SerializedName("store_zy")
    public String storeZy;
    @SerializedName("store_stamp")
    public String storeStamp;
    @SerializedName("store_banner")
    public String storeBanner;
    @SerializedName("store_ww")
    public String storeWw;
    @SerializedName("store_address")
    public String storeAddress;
    @SerializedName("store_phone")
    public String storePhone;
    @SerializedName("sc_id")
    public String scId;
    @SerializedName("store_close_info")
    public String storeCloseInfo;
    @SerializedName("store_domain_times")
    public String storeDomainTimes;
    @SerializedName("member_id")
    public String memberId;
    @SerializedName("store_sales")
    public String storeSales;
    @SerializedName("store_theme")
    public String storeTheme;
    @SerializedName("grade_id")
    public String gradeId;
    /**
     * Nested object holding three CreditItem entries; the int scores storeServicecredit,
     * storeDesccredit and storeDeliverycredit are filled separately as flat values.
     */
    @SerializedName("store_credit")
    public StoreCredit storeCredit;
    @SerializedName("store_credit_percent")
    public String storeCreditPercent;
    @SerializedName("store_state")
    public String storeState;
    @SerializedName("store_company_name")
    public String storeCompanyName;
    @SerializedName("seller_name")
    public String sellerName;
    @SerializedName("store_free_price")
    public String storeFreePrice;
    @SerializedName("store_zip")
    public String storeZip;
    @SerializedName("store_sort")
    public String storeSort;
    @SerializedName("store_credit_average")
    public String storeCreditAverage;
    @SerializedName("store_avatar")
    public String storeAvatar;
    @SerializedName("goods_count")
    public String goodsCount;
    @SerializedName("bind_all_gc")
    public String bindAllGc;
    @SerializedName("province_id")
    public String provinceId;
    @SerializedName("store_end_time")
    public String storeEndTime;
    /**
     * Same int rules as storeServicecredit: a missing key means 0.
     */
    @SerializedName("store_desccredit")
    public int storeDesccredit;
    @SerializedName("store_time")
    public String storeTime;
    @SerializedName("store_recommend")
    public String storeRecommend;
    @SerializedName("member_name")
    public String memberName;
    @SerializedName("store_description")
    public String storeDescription;
    @SerializedName("store_collect")
    public String storeCollect;
    @SerializedName("store_avatar_url")
    public String storeAvatarUrl;
    @SerializedName("mb_title_img")
    public String mbTitleImg;
    /**
     * Kept as a String here, while StoreInfo expects mb_sliders as a list of StoreSlider.
     */
    @SerializedName("mb_sliders")
    public String mbSliders;
    @SerializedName("store_slide")
    public String storeSlide;
    @SerializedName("store_slide_url")
    public String storeSlideUrl;
    @SerializedName("store_deliverycredit")
    public int storeDeliverycredit;
    /**
     * A String here but a boolean in StoreInfo, so code comparing the two must convert.
     */
    @SerializedName("is_own_shop")
    public String isOwnShop;
    @SerializedName("store_decoration_switch")
    public String storeDecorationSwitch;
    @SerializedName("store_decoration_only")
    public String storeDecorationOnly;
    @SerializedName("is_distribution")
    public String isDistribution;
    @SerializedName("is_person")
    public String isPerson;
    @SerializedName("store_decoration_image_count")
    public String storeDecorationImageCount;
    @SerializedName("left_bar_type")
    public String leftBarType;
}
