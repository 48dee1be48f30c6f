/*
 * Holds one product review as Gson reads it from JSON, with each field bound to its snake_case key
 * by @SerializedName.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

public class GoodsEvalList extends BaseEntity{

    @SerializedName("geval_addtime")
    public String gevalAddtime;
    @SerializedName("geval_frommembername")
    public String gevalFrommembername;
    @SerializedName("geval_content")
    public String gevalContent;
    @SerializedName("geval_id")
    public String gevalId;
    /**
     * The score is a String, as are the other four fields here, so parse it before doing any
     * arithmetic.
     */
    @SerializedName("geval_scores")
    public String gevalScores;
}
