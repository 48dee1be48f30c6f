package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

/**
 * Holiday sale entry of the home page ("home5"). activeInfo is null when the server sends "".
 */
public class HolidaySale extends BaseEntity {
    @SerializedName("squareImage")
    public String squareImage;
    @SerializedName("activeInfo")
    public ActiveInfo activeInfo;

    public static class ActiveInfo extends BaseEntity {
        @SerializedName("goodsId")
        public String goodsId;
        @SerializedName("goodsName")
        public String goodsName;
        @SerializedName("goodsPrice")
        public String goodsPrice;
    }
}
