// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: a request with a body, the only kind that
// takes files.
package com.lzy.okgo.request.base;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    protected BodyRequest(String url) {
        super(url);
    }

    public R params(String key, File file) {
        if (file != null) fileParams.put(key, Collections.singletonList(file));
        return self();
    }

    public R addFileParams(String key, List<File> files) {
        if (files != null) fileParams.computeIfAbsent(key, k -> new ArrayList<>()).addAll(files);
        return self();
    }
}
