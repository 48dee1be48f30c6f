/*
 * A section with an id, a title and a list of content entries. Each entry carries only a
 * content_name, and Gson builds the nested SectionContentBean list from the section_content array.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class HotCircle extends BaseEntity{

        @SerializedName("section_content")
        public List<SectionContentBean> sectionContent;
        @SerializedName("section_id")
        public String sectionId;
        @SerializedName("section_title")
        public String sectionTitle;

        public static class SectionContentBean extends BaseEntity {
            @SerializedName("content_name")
            public String contentName;
        }
}
