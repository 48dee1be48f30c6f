// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: turns an OkHttp reply into the callback's type.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    /**
     * Runs off the main thread; a throw makes the request fail with that exception.
     */
    T convertResponse(Response response) throws Throwable;
}
