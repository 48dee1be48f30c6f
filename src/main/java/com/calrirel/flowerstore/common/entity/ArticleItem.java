/*
 * Article record in which every value is a String, including id, click count and publish time,
 * unlike Article's numeric fields for the same keys.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class ArticleItem extends BaseEntity {
    @SerializedName("article_id")
    public String articleId;
    @SerializedName("article_abstract")
    public String articleAbstract;
    @SerializedName("article_click")
    public String articleClick;
    @SerializedName("article_title")
    public String articleTitle;
    @SerializedName("article_class_id")
    public String articleClassId;
    @SerializedName("article_image_path")
    public String articleImagePath;
    @SerializedName("article_publish_time")
    public String articlePublishTime;
    /**
     * class_type and class_name carry the article's class details inline, next to articleClassId.
     */
    @SerializedName("class_type")
    public String classType;
    @SerializedName("class_name")
    public String className;
}
