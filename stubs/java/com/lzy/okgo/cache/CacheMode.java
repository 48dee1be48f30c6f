// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: the cache modes the app and Api use.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * Network only, nothing kept.
     */
    NO_CACHE,
    /**
     * Network first; each good reply is kept per URL and params and served when the network fails.
     */
    REQUEST_FAILED_READ_CACHE
}
