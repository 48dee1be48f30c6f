/*
 * Article record filled by Gson; id, sort, position, recommend and click count are ints, publish
 * time is a long, and text fields are Strings.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class Article extends BaseEntity {
    @SerializedName("article_id")
    public int articleId;
    @SerializedName("article_content")
    public String articleContent;
    @SerializedName("article_title")
    public String articleTitle;
    @SerializedName("article_abstract")
    public String articleAbstract;
    @SerializedName("article_image")
    public String articleImage;
    @SerializedName("article_sort")
    public int articleSort;
    @SerializedName("article_position")
    public int articlePosition;
    @SerializedName("article_recommend")
    public int articleRecommend;
    /**
     * Key article_publish_time fills articleTime; as a long, it is 0 when the key is absent.
     */
    @SerializedName("article_publish_time")
    public long articleTime;
    @SerializedName("article_author")
    public String articleAuthor;
    /**
     * Key article_click fills articleClicknum, not a field with the same name.
     */
    @SerializedName("article_click")
    public int articleClicknum;
}
