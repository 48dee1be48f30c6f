/*
 * Detects an on-screen navigation bar by comparing the display's real size with the size it
 * reports as usable by the app.
 */
package com.calrirel.flowerstore.common.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 通用工具类
 */

public class CFUtils {
    //获取底部（虚拟按键布局）是否存在
    public static boolean navigationBarExist(Activity activity) {
        boolean isNaviExisted = false;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        // 获取当前屏幕的真实尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics are read only from API 17 on; below that dm stays zero, both deltas come
        // out negative and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        }
        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;

        // 这个方法获取的可能不是真实屏幕的尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int usableHeight = displayMetrics.heightPixels;
        int usableWidth = displayMetrics.widthPixels;
        int delta = realHeight - usableHeight;
        // A width gap is checked first and means the bar sits at the side; e.g. real 1080x2340
        // against usable 1080x2214 gives no width gap and a height delta of 126, so a bottom bar
        // is reported.
        if (realWidth - usableWidth > 0) {
            //表示虚拟按键在右边
            isNaviExisted = true;
        } else {
            if (delta > 0) {
                //底部存在虚拟按键
                isNaviExisted = true;
            }
        }
        return isNaviExisted;
    }
}
