/*
 * OkGo callback that adds the current user's token and member_id to each request and hands body
 * parsing to JsonConvert. convertResponse picks the target type in this order: the Type given to
 * the constructor, then the Class, then the type argument of the generic superclass, which is
 * resolved once and kept in type.
 */
package com.calrirel.flowerstore.common.callback;

import android.content.Context;

import com.calrirel.flowerstore.App;
import com.calrirel.flowerstore.common.entity.User;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 类描述：标准的JsonCallback,该接口不熟悉的话先不要使用
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        Context context = OkGo.getInstance().getContext();
        if (context instanceof App) {
            User user = ((App) context).getCurrentUser();
            if (user != null) {
                request.params("token", user.token);
                request.params("member_id", user.memberId);
            }
        }
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Once resolved from the superclass, type stays set, so later calls skip the reflection.
        // That path needs a subclass such as new JsonCallback<ServerResponse<User>>() {...}.
        if (type == null) {
            if (clazz != null) {
                JsonConvert<T> convert = new JsonConvert<>(clazz);
                return convert.convertResponse(response);
            } else {
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            }
        }

        // A fresh converter is built for each response.
        JsonConvert<T> convert = new JsonConvert<>(type);
        return convert.convertResponse(response);
    }
}
