/*
 * Describes a product's specification options. Gson fills two lists: spec holds the spec groups,
 * each with its nested values, and spec_list holds entries that each pair a spec_sign with a
 * goods_id.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class GoodsSpec extends BaseEntity {


    public static class GoodsDefaultBean extends BaseEntity {

        @SerializedName("id")
        public String id;
        @SerializedName("value")
        public String value;
    }

    public static class SpecListBean extends BaseEntity {

        /**
         * Each entry links one spec_sign string to one goods_id.
         */
        @SerializedName("goods_id")
        public String goodsId;
        @SerializedName("spec_sign")
        public String specSign;
    }

    public static class SpecBean extends BaseEntity{

        @SerializedName("id")
        public String id;
        @SerializedName("value")
        public String value;
        @SerializedName("spec_value")
        public List<SpecValueBean> specValue;

        public static class SpecValueBean extends BaseEntity{
            public String parentId;

            @SerializedName("id")
            public String id;
            @SerializedName("value")
            public String value;

        }
    }

    @SerializedName("spec")
    public List<SpecBean> spec;
    @SerializedName("spec_list")
    public List<SpecListBean> specList;


}
