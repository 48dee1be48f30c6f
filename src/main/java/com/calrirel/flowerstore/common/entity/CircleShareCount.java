/*
 * Gson target for a reply carrying only theme_sharecount, a share count kept as a String.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class CircleShareCount extends BaseEntity {
    @SerializedName("theme_sharecount")
    public String themeShareCount;
}
