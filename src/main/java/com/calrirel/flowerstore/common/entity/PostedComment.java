/*
 * Holds an evaluation already posted for one goods item, which Gson parses into a StoreInfo object
 * and a single CommentGoods object. The evaluation keeps a first round and an "again" round in
 * parallel fields for content, time, explain and image. Each field is filled independently, so a
 * missing later round simply leaves those fields null.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class PostedComment extends BaseEntity {

    @SerializedName("store_info")
    public StoreInfo storeInfo;
    /**
     * This is a single object, not a list, so the key must hold a JSON object.
     */
    @SerializedName("evaluate_goods")
    public CommentGoods commentGoods;

    public static class CommentGoods extends BaseEntity {

        @SerializedName("geval_id")
        public String gevalId;
        @SerializedName("geval_orderid")
        public String gevalOrderid;
        @SerializedName("geval_orderno")
        public String gevalOrderno;
        @SerializedName("geval_ordergoodsid")
        public String gevalOrdergoodsid;
        @SerializedName("geval_goodsid")
        public String gevalGoodsid;
        @SerializedName("geval_goodsname")
        public String gevalGoodsname;
        @SerializedName("geval_goodsprice")
        public String gevalGoodsprice;
        @SerializedName("geval_goodsimage")
        public String gevalGoodsimage;
        /**
         * The score is text, so callers must parse it before comparing or averaging.
         */
        @SerializedName("geval_scores")
        public String gevalScores;
        @SerializedName("geval_content")
        public String gevalContent;
        @SerializedName("geval_isanonymous")
        public String gevalIsanonymous;
        @SerializedName("geval_addtime")
        public String gevalAddtime;
        @SerializedName("geval_storeid")
        public String gevalStoreid;
        @SerializedName("geval_storename")
        public String gevalStorename;
        @SerializedName("geval_frommemberid")
        public String gevalFrommemberid;
        @SerializedName("geval_frommembername")
        public String gevalFrommembername;
        @SerializedName("geval_explain")
        public String gevalExplain;
        @SerializedName("geval_content_again")
        public String gevalContentAgain;
        @SerializedName("geval_addtime_again")
        public String gevalAddtimeAgain;
        @SerializedName("geval_explain_again")
        public String gevalExplainAgain;
        /**
         * The later-round image is one String while geval_image is a list, so the two rounds need
         * different JSON shapes.
         */
        @SerializedName("geval_image_again")
        public String gevalImageAgain;
        @SerializedName("geval_image")
        public List<String> gevalImage;
    }
}
