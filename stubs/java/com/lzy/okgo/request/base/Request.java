// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: a request being built (tag, params,
// files, cache mode) and its execution on OkHttp with the global retry count and cache mode.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.CacheStore;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, List<File>> fileParams = new LinkedHashMap<>();
    private Object tag;
    private CacheMode cacheMode = OkGo.getInstance().getCacheMode();

    protected Request(String url) {
        this.url = url;
    }

    /**
     * Method, URL and body; the tag is added by execute.
     */
    protected abstract okhttp3.Request.Builder generateRequest();

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /**
     * Sets or replaces a param; a null value is not sent.
     */
    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return self();
    }

    /**
     * Sends the request. A network failure is sent again up to the retry count; a request that finally
     * fails is answered from the cache when its cache mode keeps replies and one is kept (uploads and
     * file downloads are never kept).
     */
    public void execute(AbsCallback<T> callback) {
        OkGo okGo = OkGo.getInstance();
        callback.onStart(this);
        Call call;
        try {
            call = okGo.getOkHttpClient().newCall(generateRequest().tag(tag).build());
        } catch (RuntimeException e) {
            okGo.getDelivery().post(() -> {
                callback.onError(new Response<>(null, e));
                callback.onFinish();
            });
            return;
        }
        boolean keep = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && fileParams.isEmpty() && !(callback instanceof FileCallback);
        String cacheKey = keep
                ? call.request().method() + " " + url + " " + new TreeMap<>(params) : null;
        call.enqueue(new Exchange(callback, cacheKey, okGo.getRetryCount()));
    }

    private class Exchange implements Callback {
        private final AbsCallback<T> callback;
        private final String cacheKey;
        private int retries;

        Exchange(AbsCallback<T> callback, String cacheKey, int retries) {
            this.callback = callback;
            this.cacheKey = cacheKey;
            this.retries = retries;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (call.isCanceled()) return;
            if (retries-- > 0) {
                call.clone().enqueue(this);
                return;
            }
            failed(call, e);
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            try {
                if (!response.isSuccessful()) {
                    failed(call, new IOException("HTTP " + response.code()));
                } else if (cacheKey == null) {
                    convert(call, response, null);
                } else {
                    MediaType type = response.body().contentType();
                    byte[] body = response.body().bytes();
                    convert(call, response.newBuilder().body(ResponseBody.create(type, body)).build(), body);
                }
            } catch (IOException e) {
                failed(call, e);
            } finally {
                response.close();
            }
        }

        private void failed(Call call, IOException e) {
            byte[] kept = cacheKey == null ? null : CacheStore.get(cacheKey);
            if (kept == null) {
                deliver(call, null, e);
                return;
            }
            convert(call, new okhttp3.Response.Builder().request(call.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(null, kept)).build(), null);
        }

        /**
         * A body that converts without error is a good reply and is kept when keep is not null.
         */
        private void convert(Call call, okhttp3.Response response, byte[] keep) {
            T body;
            try {
                body = callback.convertResponse(response);
            } catch (Throwable t) {
                deliver(call, null, t);
                return;
            }
            if (keep != null) CacheStore.put(cacheKey, keep);
            deliver(call, body, null);
        }

        private void deliver(Call call, T body, Throwable error) {
            OkGo.getInstance().getDelivery().post(() -> {
                if (call.isCanceled()) return;
                if (error == null) {
                    callback.onSuccess(new Response<>(body, null));
                } else {
                    callback.onError(new Response<>(null, error));
                }
                callback.onFinish();
            });
        }
    }
}
