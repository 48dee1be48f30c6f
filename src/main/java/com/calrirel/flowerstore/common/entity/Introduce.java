/*
 * Carries one document record read from JSON by Gson, with id, title, content, time and code all
 * kept as Strings; a missing key leaves its field null.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class Introduce extends BaseEntity {

    @SerializedName("doc_id")
    public String docId;
    @SerializedName("doc_title")
    public String docTitle;
    @SerializedName("doc_content")
    public String docContent;
    @SerializedName("doc_time")
    public String docTime;
    @SerializedName("doc_code")
    public String docCode;
}
