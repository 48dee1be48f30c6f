/*
 * Turns an OkHttp response into T by Gson-based parsing, with the route chosen from the target
 * type. convertResponse resolves the type, then sends plain classes to parseClass, parameterized
 * types to parseParameterizedType and any other Type to parseType. Only ServerResponse<X> gets
 * envelope checks: a null result or a code other than "200" is thrown as IllegalStateException, so
 * callers receive only successful envelopes.
 */
package com.calrirel.flowerstore.common.callback;

import com.google.gson.stream.JsonReader;
import com.calrirel.flowerstore.common.callback.response.ServerResponse;
import com.calrirel.flowerstore.common.callback.response.SimpleResponse;
import com.calrirel.flowerstore.common.utils.JsonUtils;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：标准的JsonConvert,该接口不熟悉的话先不要使用
 */
public class JsonConvert<T> implements Converter<T> {

    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // The resolution order is Type, then Class, then the generic superclass. The last needs a
        // subclass that names T, since a plain new JsonConvert<>() has Object as its superclass
        // and fails the ParameterizedType cast.
        if (type == null) {
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }

        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    @SuppressWarnings("unchecked")
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) {
            return null;
        }

        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        // String, JSONObject and JSONArray targets read the whole body as text, and OkHttp's
        // string() closes the body; every other class is streamed through Gson.
        if (rawType == String.class) {
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            return (T) new JSONArray(body.string());
        } else {
            T t = JsonUtils.fromJson(jsonReader, rawType);
            // The streaming parse does not close the body itself, so the response is closed here
            // once parsing ends.
            response.close();
            return t;
        }
    }

    private T parseType(Response response, Type type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = JsonUtils.fromJson(jsonReader, type);
        response.close();
        return t;
    }

    @SuppressWarnings("unchecked")
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());

        Type rawType = type.getRawType();                          //泛型的实际类型
        // Takes the first argument, so for ServerResponse<List<User>> typeArgument is List<User>;
        // below, it is only checked against Void.
        Type typeArgument = type.getActualTypeArguments()[0];      //泛型的参数

        if (rawType != ServerResponse.class) {
            //主要用于处理服务器返回的不是规定格式的数据(根据项目实际情况记得修改)
            T t = JsonUtils.fromJson(jsonReader, type);
            response.close();
            return t;
        } else {
            ServerResponse<T> serverResponse;
            if (typeArgument == Void.class) {
                // A Void payload is read through SimpleResponse and converted with
                // toServerResponse, so no data type has to be bound.
                SimpleResponse simpleResponse = JsonUtils.fromJson(jsonReader, SimpleResponse.class);
                serverResponse = simpleResponse == null ? null : simpleResponse.toServerResponse();
            } else {
                serverResponse = JsonUtils.fromJson(jsonReader, type);
            }
            response.close();

            // A null parse result, from either branch, is reported as an unknown error.
            if (serverResponse == null) {
                throw new IllegalStateException("未知错误");
            }

            // The check is a string comparison, so any code other than "200" throws with the
            // server's msg as the exception message.
            if (!"200".equals(serverResponse.code)) {
                //code不等于200则认为发生了错误
                throw new IllegalStateException(serverResponse.msg);
            }

            // T is ServerResponse<X> on this path, so the cast returns the envelope itself.
            return (T) serverResponse;
        }
    }
}
