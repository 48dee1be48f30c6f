// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// colours and drawables from the app's resources.
package com.belvabex.utils.core;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.belvabex.utils.manager.UtilsManager;

public class ResUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(UtilsManager.getInstance().getApp(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(UtilsManager.getInstance().getApp(), drawableRes);
    }
}
