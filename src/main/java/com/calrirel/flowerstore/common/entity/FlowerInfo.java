/*
 * Gson target for one flower recognition result whose keys are capitalized, such as Name and
 * Score, with the score kept as a String. imgPath and recGoodsList have no annotation, so a Gson
 * read fills them only from keys with those exact names. The nested RecognitionGoods rows use
 * snake_case keys instead.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class FlowerInfo extends BaseEntity {
    @SerializedName("AliasName")
    public String aliasName;
    @SerializedName("Family")
    public String family;
    @SerializedName("Genus")
    public String genus;
    @SerializedName("InfoCode")
    public String infoCode;
    @SerializedName("LatinName")
    public String latinName;
    @SerializedName("Name")
    public String name;

    @SerializedName("ImageUrl")
    public String imageUrl;
    @SerializedName("Score")
    public String score;

    public String imgPath;
    public List<RecognitionGoods> recGoodsList;

    public static class RecognitionGoods extends BaseEntity {
        @SerializedName("goods_commonid")
        public String goodsCommonid;
        @SerializedName("goods_id")
        public String goodsId;
        @SerializedName("goods_image")
        public String goodsImage;
        @SerializedName("goods_name")
        public String goodsName;
        @SerializedName("goods_price")
        public String goodsPrice;
        @SerializedName("store_id")
        public String storeId;
    }
}
