/*
 * Adapts the banner library's image hook by passing each image source and its target ImageView
 * straight to ImgUtils.load.
 */
package com.calrirel.flowerstore.common.loader;

import android.content.Context;
import android.widget.ImageView;

import com.belvabex.utils.core.ImgUtils;
import com.youth.banner.loader.ImageLoader;

public class BannerLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImgUtils.load(imageView, path);
    }
}
