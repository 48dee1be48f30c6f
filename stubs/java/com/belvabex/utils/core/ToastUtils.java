// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// toasts from any thread (shown on the main thread).
package com.belvabex.utils.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvabex.utils.manager.UtilsManager;

public class ToastUtils {

    public static void shortT(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void longT(CharSequence msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence msg, int duration) {
        Runnable r = () -> Toast.makeText(UtilsManager.getInstance().getApp(), msg, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
