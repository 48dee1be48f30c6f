// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// server addresses from the app's assets/api.properties: the value of "host" followed by the
// value of the key; null when the key is absent.
package com.belvabex.utils.core;

import com.belvabex.utils.manager.UtilsManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class APIUtils {

    private static Properties sApis;

    public static synchronized String getApiByKey(String key) {
        if (sApis == null) {
            sApis = new Properties();
            try (InputStream in = UtilsManager.getInstance().getApp().getAssets().open("api.properties")) {
                sApis.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String api = sApis.getProperty(key);
        return api == null ? null : sApis.getProperty("host", "") + api;
    }
}
