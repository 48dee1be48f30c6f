/*
 * Gson target for a goods spec reply: a list of SpecBean, each with an id, a value and a nested
 * SpecValueBean that also has an id and a value.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class GoodsDetailSpec extends BaseEntity {

    @SerializedName("spec")
    public List<SpecBean> spec;

    /**
     * SpecBean does not extend BaseEntity, while its nested SpecValueBean does.
     */
    public static class SpecBean {

        @SerializedName("id")
        public String id;
        @SerializedName("value")
        public String value;
        @SerializedName("spec_value")
        public SpecValueBean specValue;

        public static class SpecValueBean extends BaseEntity {

            @SerializedName("id")
            public String id;
            @SerializedName("value")
            public String value;
        }
    }
}
