/*
 * Wraps one product image value, read from the goods_image key into the field img.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class ImageItem extends BaseEntity {
    @SerializedName("goods_image")
    public String img;

    /**
     * Returns the image value itself, which is null if the goods_image key was absent from the
     * JSON.
     */
    @Override
    public String toString() {
        return img;
    }
}
