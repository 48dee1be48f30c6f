/*
 * Holds an article's id and title; Gson fills these short field names from the article_id and
 * article_title keys.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class TodayNews extends BaseEntity {
    @SerializedName("article_id")
    public String id;
    @SerializedName("article_title")
    public String title;
}
