/*
 * Pairs a product video with its poster image, both stored as strings that Gson binds to their
 * JSON keys.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class GoodsVideo extends BaseEntity{

    @SerializedName("video_poster")
    public String videoPoster;
    @SerializedName("goods_video")
    public String goodsVideo;
}
