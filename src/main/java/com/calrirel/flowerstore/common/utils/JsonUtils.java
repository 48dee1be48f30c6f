/*
 * Static JSON helpers over one shared Gson instance: every fromJson and toJson overload delegates
 * straight to it, and the formatJson variants parse JSON into a tree and re-serialize it through
 * Chuck's JsonConvertor.
 */
package com.calrirel.flowerstore.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

public class JsonUtils {

    private static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * Holder class: the Gson instance is built when create() first touches this class, not when
     * JsonUtils itself is loaded.
     */
    private static class GsonHolder {

        private static Gson gson = new Gson();
    }

    public static <T> T fromJson(String json, Class<T> tClass)
        throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, tClass);
    }

    /**
     * The result is cast to T only at the call site, so a Type that does not match the expected
     * class fails there with a ClassCastException.
     */
    public static <T> T fromJson(String json, Type type) {
        return create().fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader json, Type typeOfT)
        throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT)
        throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT)
        throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    public static String formatJson(String json) {
        // Any parse or conversion failure returns the input string unchanged, so bad JSON passes
        // through as it came in.
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(json);
            return JsonConvertor.getInstance().toJson(jsonElement);
        } catch (Exception e) {
            return json;
        }
    }

    public static String formatJson(Object src) {
        // Round-trips the object through toJson and a parse; on failure the exception message is
        // returned in place of JSON.
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(toJson(src));
            return JsonConvertor.getInstance().toJson(jsonElement);
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
