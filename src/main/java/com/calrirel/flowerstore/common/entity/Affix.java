/*
 * Record of nine String fields read from affix_ keys: its own id, the reply, circle and theme ids
 * it links to, a type, file names, an add time and a size.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class Affix extends BaseEntity {
    @SerializedName("affix_id")
    public String affixId;
    @SerializedName("reply_id")
    public String replyId;
    @SerializedName("circle_id")
    public String circleId;
    @SerializedName("theme_id")
    public String themeId;
    @SerializedName("affix_type")
    public String affixType;
    @SerializedName("affix_filename")
    public String affixFilename;
    @SerializedName("affix_filethumb")
    public String affixFilethumb;
    /**
     * Time and size arrive as text; parse them before comparing or summing.
     */
    @SerializedName("affix_addtime")
    public String affixAddTime;
    @SerializedName("affix_filesize")
    public String affixFileSize;
}
