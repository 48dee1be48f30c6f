/*
 * Holds one slider entry: type, img, link and goods_id as strings, plus imgUrl, read from a
 * camelCase key unlike the others.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class StoreSlider extends BaseEntity {
    @SerializedName("type")
    public String type;
    @SerializedName("img")
    public String img;
    @SerializedName("link")
    public String link;
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("imgUrl")
    public String imgUrl;
}
