// Stand-in for ZAndroidLib (com.zxl.zlibrary), which no registry serves: error logging.
package com.zxl.zlibrary.tool;

import android.util.Log;

public class LogTool {

    public static void e(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, ((Throwable) msg).getMessage(), (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
