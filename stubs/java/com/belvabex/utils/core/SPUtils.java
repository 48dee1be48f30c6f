// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// values kept in one SharedPreferences file; putString(key, null) removes the key.
package com.belvabex.utils.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvabex.utils.manager.UtilsManager;

public class SPUtils {

    private static SharedPreferences sp() {
        return UtilsManager.getInstance().getApp().getSharedPreferences("belvabex_utils", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }
}
