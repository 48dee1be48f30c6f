// Stand-in for BGABanner 2.x (cn.bingoogolapple.bgabanner), which no registry serves: the size
// bounds used to scale local banner images down when they are decoded.
package cn.bingoogolapple.bgabanner;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BGALocalImageSize {

    private final int mMaxWidth;
    private final int mMaxHeight;
    private final float mMinWidth;
    private final float mMinHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mMinWidth = minWidth;
        mMinHeight = minHeight;
    }

    /**
     * Halves the image while it is larger than the max size and stays at least the min size.
     * Returns null when the resource is no bitmap.
     */
    Bitmap decode(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int sample = 1;
        while ((w / sample > mMaxWidth || h / sample > mMaxHeight)
                && w / (sample * 2) >= mMinWidth && h / (sample * 2) >= mMinHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
