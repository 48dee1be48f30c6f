/*
 * Gson target for a banner whose adv_content object supplies the picture. AdvContent is an inner
 * class, so each instance is tied to an enclosing FlowerBanner.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class FlowerBanner extends BaseEntity {
    @SerializedName("adv_content")
    public AdvContent adv;

    public class AdvContent extends BaseEntity {
        @SerializedName("adv_pic")
        public String advPic;
    }
}
