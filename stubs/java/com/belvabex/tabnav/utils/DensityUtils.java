// Stand-in for the maker's com.belvabex.tabnav DensityUtils, which no registry serves: dp and sp to
// whole pixels.
package com.belvabex.tabnav.utils;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context ctx, float sp) {
        return (int) (sp * ctx.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
