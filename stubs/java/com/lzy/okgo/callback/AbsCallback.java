// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: the callback a request reports to.
// onStart runs on the caller's thread before the request is built, convertResponse off the main thread,
// the others on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Converter<T> {

    /**
     * Params added here are sent with the request.
     */
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /**
     * The response holds the exception: a network failure, or whatever convertResponse threw.
     */
    public void onError(Response<T> response) {
    }

    /**
     * Called after onSuccess or onError.
     */
    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }
}
