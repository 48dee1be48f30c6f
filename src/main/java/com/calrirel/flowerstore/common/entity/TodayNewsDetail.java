/*
 * Holds one full article as Gson decodes it, with each field filled from the key in its
 * annotation. All nine fields are Strings, so article_sort and article_time must be parsed before
 * ordering by them, and article_content arrives as a single String.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class TodayNewsDetail extends BaseEntity {
    @SerializedName("ac_id")
    public String acId;
    @SerializedName("article_content")
    public String articleContent;
    @SerializedName("article_id")
    public String articleId;
    @SerializedName("article_position")
    public String articlePosition;
    @SerializedName("article_show")
    public String articleShow;
    @SerializedName("article_sort")
    public String articleSort;
    @SerializedName("article_time")
    public String articleTime;
    @SerializedName("article_title")
    public String articleTitle;
    @SerializedName("article_url")
    public String articleUrl;
}
