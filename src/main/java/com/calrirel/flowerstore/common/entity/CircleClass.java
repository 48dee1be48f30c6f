/*
 * Gson target for a circle class id and name. toString returns only the name, so anything that
 * renders items by toString shows the name, or null when it is absent.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class CircleClass extends BaseEntity {
    @SerializedName("class_id")
    public String classId;
    @SerializedName("class_name")
    public String className;

    @Override
    public String toString() {
        return className;
    }
}
