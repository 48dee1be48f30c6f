// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: keeps the last good reply body of each
// request key as a file in the app's cache dir (in memory when OkGo has no context).
package com.lzy.okgo.cache;

import android.content.Context;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class CacheStore {

    private static final Map<String, byte[]> MEMORY = new HashMap<>();

    public static synchronized void put(String key, byte[] body) {
        File file = file(key);
        if (file == null) {
            MEMORY.put(key, body);
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(body);
        } catch (IOException ignored) {
        }
    }

    /**
     * The kept body, or null when there is none or it is older than the cache time.
     */
    public static synchronized byte[] get(String key) {
        File file = file(key);
        if (file == null) return MEMORY.get(key);
        long cacheTime = OkGo.getInstance().getCacheTime();
        if (!file.exists() || (cacheTime >= 0 && file.lastModified() + cacheTime < System.currentTimeMillis())) {
            return null;
        }
        byte[] body = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < body.length) {
                int n = in.read(body, read, body.length - read);
                if (n < 0) break;
                read += n;
            }
            return body;
        } catch (IOException e) {
            return null;
        }
    }

    private static File file(String key) {
        Context context = OkGo.getInstance().getContext();
        if (context == null) return null;
        File dir = new File(context.getCacheDir(), "okgo");
        dir.mkdirs();
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(key.getBytes(Charset.forName("UTF-8")));
            return new File(dir, String.format("%040x", new BigInteger(1, hash)));
        } catch (Exception e) {
            return null;
        }
    }
}
