/*
 * Holds a description and an FInfo of four Strings. No field has a SerializedName, so any Gson
 * mapping uses the field names as written.
 */
package com.calrirel.flowerstore.common.entity;

import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class FlowerDetail extends BaseEntity {
    public String description;
    public FInfo info;

    public class FInfo extends BaseEntity {
        public String bxtz;
        public String fbdq;
        public String hksj;
        public String yhjs;
    }
}
