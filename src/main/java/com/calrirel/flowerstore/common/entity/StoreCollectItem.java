/*
 * Wraps the server's list under favorites_list, each entry giving a store's id, name, counts,
 * favorite time and avatar as strings filled by Gson.
 */
package com.calrirel.flowerstore.common.entity;

import com.google.gson.annotations.SerializedName;
import com.calrirel.flowerstore.common.entity.base.BaseEntity;

import java.util.List;

public class StoreCollectItem extends BaseEntity {


    @SerializedName("favorites_list")
    public List<FavoritesListBean> favoritesList;

    /**
     * fav_time and fav_time_text arrive side by side as strings, as do storeAvatar and
     * storeAvatarUrl; no field is derived from another.
     */
    public static class FavoritesListBean extends BaseEntity{
        @SerializedName("store_id")
        public String storeId;
        @SerializedName("store_name")
        public String storeName;
        @SerializedName("store_collect")
        public String storeCollect;
        @SerializedName("goods_count")
        public String goodsCount;
        @SerializedName("fav_time")
        public String favTime;
        @SerializedName("fav_time_text")
        public String favTimeText;
        @SerializedName("store_avatar_url")
        public String storeAvatarUrl;
        @SerializedName("store_avatar")
        public String storeAvatar;
    }
}
