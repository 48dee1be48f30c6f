// Stand-in for the maker's com.belvabex.widget ImgPreHelper, which no registry serves: holds the
// image loader the preview uses and saves a previewed image (an http(s) URL, a base64 / data: image
// or a local path) into the app's pictures folder, reporting progress, the file or the error on the
// main thread.
package com.belvabex.widget.core.preview;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImgPreHelper {

    private static final ImgPreHelper INSTANCE = new ImgPreHelper();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Application mApp;
    private ImgLoader mLoader;
    private OnDownloadListener mDownloadListener;

    public static ImgPreHelper getInstance() {
        return INSTANCE;
    }

    public ImgPreHelper init(Application app) {
        mApp = app;
        return this;
    }

    public ImgPreHelper setLoader(ImgLoader loader) {
        mLoader = loader;
        return this;
    }

    public ImgPreHelper setOnDownloadListener(OnDownloadListener listener) {
        mDownloadListener = listener;
        return this;
    }

    <T> void load(ImageView iv, T src, ProgressBar progress) {
        if (mLoader != null) mLoader.load(iv, src, progress);
    }

    void download(String src) {
        new Thread(() -> {
            try {
                File dir = mApp.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) dir = new File(mApp.getFilesDir(), "pictures");
                dir.mkdirs();
                File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
                long total;
                InputStream in;
                HttpURLConnection conn = null;
                if (src.startsWith("http://") || src.startsWith("https://")) {
                    conn = (HttpURLConnection) new URL(src).openConnection();
                    total = conn.getContentLength();
                    in = conn.getInputStream();
                } else if (new File(src).isFile()) {
                    total = new File(src).length();
                    in = new FileInputStream(src);
                } else {
                    byte[] bytes = Base64.decode(src.substring(src.indexOf(',') + 1), Base64.DEFAULT);
                    total = bytes.length;
                    in = new ByteArrayInputStream(bytes);
                }
                long loaded = 0;
                try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = is.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        loaded += n;
                        final long l = loaded, t = total;
                        post(lis -> lis.onProgress(t > 0 ? (float) l / t : 0f, l, t));
                    }
                } finally {
                    if (conn != null) conn.disconnect();
                }
                post(lis -> lis.onSuccess(file, src));
            } catch (Exception e) {
                post(lis -> lis.onError("图片保存失败：" + e.getMessage()));
            }
        }).start();
    }

    private interface Call {
        void on(OnDownloadListener l);
    }

    private void post(Call call) {
        mMain.post(() -> {
            if (mDownloadListener != null) call.on(mDownloadListener);
        });
    }

    public interface ImgLoader {
        <T> void load(ImageView imageView, T url, ProgressBar progress);
    }

    public interface OnDownloadListener {
        void onProgress(float progress, long loadSize, long total);

        void onSuccess(File file, String urlStringOrString64);

        void onError(String msg);
    }
}
