/*
 * Article class record: classId is an int, while sort order, type and the is_index flag stay
 * Strings.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class ArticleType extends BaseEntity {
    @SerializedName("class_id")
    public int classId;
    @SerializedName("class_name")
    public String className;
    @SerializedName("class_sort")
    public String classSort;
    @SerializedName("class_type")
    public String classType;
    /**
     * Raw string; no conversion to boolean happens here.
     */
    @SerializedName("is_index")
    public String isIndex;
}
