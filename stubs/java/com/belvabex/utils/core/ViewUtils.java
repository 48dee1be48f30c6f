// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// dp to pixels.
package com.belvabex.utils.core;

import android.content.res.Resources;

public class ViewUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
