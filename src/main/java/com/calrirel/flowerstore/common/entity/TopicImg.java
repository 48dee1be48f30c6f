/*
 * Holds one affix record decoded by Gson, with each String field filled from the key in its
 * annotation and left null when that key is missing. Besides its own filename, thumb, size, type
 * and time, it carries circle, theme, reply and member ids as plain Strings rather than as nested
 * objects.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class TopicImg extends BaseEntity {
    @SerializedName("affix_addtime")
    public String affixAddtime;
    @SerializedName("affix_filename")
    public String affixFilename;
    @SerializedName("affix_filesize")
    public String affixFilesize;
    @SerializedName("affix_filethumb")
    public String affixFilethumb;
    @SerializedName("affix_id")
    public String affixId;
    @SerializedName("affix_type")
    public String affixType;
    @SerializedName("circle_id")
    public String circleId;
    @SerializedName("member_id")
    public String memberId;
    @SerializedName("reply_id")
    public String replyId;
    @SerializedName("theme_id")
    public String themeId;
}
