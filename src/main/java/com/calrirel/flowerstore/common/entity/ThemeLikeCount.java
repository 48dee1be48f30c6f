/*
 * Holds the theme_likecount value as a String in the field count.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class ThemeLikeCount extends BaseEntity {
    @SerializedName("theme_likecount")
    public String count;
}
