/*
 * Gson target for one entry carrying an article id and title, both kept as strings.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class RollAdv extends BaseEntity {
    @SerializedName("article_id")
    public String articleId;
    @SerializedName("article_title")
    public String articleTitle;
}
