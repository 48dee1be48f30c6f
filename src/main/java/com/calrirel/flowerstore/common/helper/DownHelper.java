package com.calrirel.flowerstore.common.helper;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps local copies of the images that web pages load. The first request for an image goes to
 * the network while OkGo downloads a copy into the cache folder; later requests get the copy.
 * The same folder is the WebView's app cache path.
 */
public class DownHelper {
    private static final DownHelper INSTANCE = new DownHelper();

    private File mCacheDir;
    /**
     * Names of the files being downloaded, so each image is fetched only once at a time.
     */
    private final Set<String> mLoading = Collections.synchronizedSet(new HashSet<>());

    private DownHelper() {
    }

    public static DownHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mCacheDir = new File(context.getCacheDir(), "web");
        mCacheDir.mkdirs();
    }

    public String getCacheDir() {
        return mCacheDir.getAbsolutePath();
    }

    /**
     * Returns the local copy of an image url, or null when there is none yet (then the download
     * starts) or the url is no image.
     */
    public WebResourceResponse shouldInterceptRequest(String url) {
        if (!url.startsWith("http")) {
            return null;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        if (mimeType == null || !mimeType.startsWith("image/")) {
            return null;
        }
        String name = md5(url);
        File file = new File(mCacheDir, name);
        if (file.exists()) {
            try {
                return new WebResourceResponse(mimeType, null, new FileInputStream(file));
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        if (mLoading.add(name)) {
            download(url, name);
        }
        return null;
    }

    /**
     * Downloads into a temporary file that replaces the copy only when complete.
     */
    private void download(String url, String name) {
        OkGo.<File>get(url).tag(this).execute(new FileCallback(mCacheDir.getAbsolutePath(), name + ".tmp") {
            @Override
            public void onSuccess(Response<File> response) {
                response.body().renameTo(new File(mCacheDir, name));
            }

            @Override
            public void onFinish() {
                mLoading.remove(name);
            }
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
