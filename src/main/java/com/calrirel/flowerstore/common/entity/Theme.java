/*
 * Wraps the theme_list key as a list of CirclePost, left null when the key is absent.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class Theme extends BaseEntity{
    @SerializedName("theme_list")
    public List<CirclePost> circlePostList;
}
