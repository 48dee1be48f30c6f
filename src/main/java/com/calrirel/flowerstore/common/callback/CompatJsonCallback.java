/*
 * Parses bodies from the app's JSON API into ServerResponse objects for OkGo requests, and
 * tolerates a data value that is an empty string, empty array, object, array, string or number.
 * Before each request, onStart attaches the current user's token and member_id. convertResponse
 * then reads the body once, turns empty data values into null and reads code and message. It
 * chooses a conversion from the runtime kind of data and the target type mType fixed in the
 * constructor, and noData and hasData build the result. A code other than "200" is returned rather
 * than thrown, so callers must check code themselves.
 */
package com.calrirel.flowerstore.common.callback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.calrirel.flowerstore.App;
import com.calrirel.flowerstore.common.callback.response.ServerResponse;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.utils.JsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CompatJsonCallback<T> extends AbsCallback<ServerResponse<T>> {

    /**
     * Target type for data, fixed at construction. It is compared by identity with Void, String
     * and Integer to pick the special cases; any other type goes to JsonUtils.fromJson.
     */
    private Type mType;

    public CompatJsonCallback() {
        // Reads T from the generic superclass. This works when the runtime class extends this
        // class with a concrete argument, as in new CompatJsonCallback<User>() {...}, which sets
        // mType to User; a superclass with no type argument fails the ParameterizedType cast.
        Type type = getClass().getGenericSuperclass();
        mType = ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    public CompatJsonCallback(TypeToken<T> type) {
        // Use this form when T is itself generic, e.g. new TypeToken<List<User>>() {}.
        mType = type.getType();
    }

    @Override
    public void onStart(Request<ServerResponse<T>, ? extends Request> request) {
        super.onStart(request);
        Context context = OkGo.getInstance().getContext();
        if (context instanceof App) {
            User user = ((App) context).getCurrentUser();
            if (user != null) {
                // A null or empty token is sent as an empty string, so the token parameter is
                // present whenever a user is set.
                request.params("token", TextUtils.isEmpty(user.token)? "": user.token);
                request.params("member_id", user.memberId);
            }
        }
    }

    /**
     * 兼容接口返回的数据
     * data可能为"",[],{}
     */
    @Override
    public ServerResponse<T> convertResponse(Response response) throws Throwable {
        // string() consumes the body, so it is read once here and every step below works on this
        // copy.
        String serverResponse = response.body().string();

        if (TextUtils.isEmpty(serverResponse)) {
            throw new IllegalStateException("网络异常");
        }

        if (serverResponse.startsWith("{") && serverResponse.endsWith("}")) {
            // This runs on the whole body before parsing, but only on values keyed by data. An
            // empty string or empty array there becomes null, so {"code":"200","message":"","data":[]}
            // turns into {"code":"200","message":"","data":null}.
            serverResponse = serverResponse
                    .replaceAll("\"data\"\\s*:\\s*\"\"", "\"data\":null")
                    .replaceAll("\"data\"\\s*:\\s*\\[\\s*]", "\"data\":null");
            JSONObject jsonObject = new JSONObject(serverResponse);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("message");
            Object data = jsonObject.opt("data");

            // Non-success codes come back as a normal result with null data, not as an exception,
            // so the caller must inspect code.
            if (!"200".equals(code)) {
                return noData(code, msg);
            }

            // For ServerResponse<Void> only code and message matter; any data is ignored.
            if (mType == Void.class) {
                return noData(code, msg);
            }

            // An explicit "data":null gives JSONObject.NULL, which is not Java null but matches
            // none of the branches below, so it also ends in noData.
            if (data != null) {
                if (data instanceof String) {
                    String stringData = (String) data;
                    if (!TextUtils.isEmpty(stringData)) {
                        if (mType == String.class) {
                            return hasData(code, msg, (T) stringData);
                        } else if (mType == Integer.class) {
                            // A string such as "12" becomes Integer 12; a non-numeric string
                            // throws NumberFormatException out of convertResponse.
                            return hasData(code, msg, (T) Integer.valueOf(stringData));
                        }
                    }
                } else if (data instanceof Integer) {
                    // Only an Integer value with an Integer target is returned; other numbers,
                    // such as a decimal like 1.5, fall through to noData.
                    if (mType == Integer.class) {
                        return hasData(code, msg, (T) data);
                    }
                } else if (data instanceof JSONObject) {
                    JSONObject objData = (JSONObject) data;
                    String objectJsonString = objData.toString();
                    if (!TextUtils.isEmpty(objectJsonString)) {
                        if (objectJsonString.startsWith("{") && objectJsonString.endsWith("}")) {
                            // The object is serialised again and parsed by Gson into mType; a null
                            // result is treated as a parse error, not as empty data.
                            T javaObj = JsonUtils.fromJson(objectJsonString, mType);
                            if (javaObj != null) {
                                return hasData(code, msg, javaObj);
                            } else {
                                throw new IllegalStateException("Json解析错误");
                            }
                        }
                    }
                } else if (data instanceof JSONArray) {
                    JSONArray arrayData = (JSONArray) data;
                    String arrayJsonString = arrayData.toString();
                    // Only a non-empty array is parsed, with mType giving the element structure,
                    // e.g. List<Address> from a TypeToken.
                    if (arrayData.length() > 0 && !TextUtils.isEmpty(arrayJsonString)) {
                        if (arrayJsonString.startsWith("[") && arrayJsonString.endsWith("]")) {
                            T javaObj = JsonUtils.fromJson(arrayJsonString, mType);
                            if (javaObj != null) {
                                return hasData(code, msg, javaObj);
                            } else {
                                throw new IllegalStateException("Json解析错误");
                            }
                        }
                    }
                }
            }

            // Reached when data is missing or null, an empty string, or a kind that does not fit
            // mType, e.g. a string when the target is User.
            return noData(code, msg);
        } else {
            // A body that is not a JSON object, such as a bare array [1,2], is rejected.
            throw new IllegalStateException("Json数据错误");
        }
    }

    /**
     * Same as hasData with null data; used whenever the response carries nothing usable for mType.
     */
    private ServerResponse<T> noData(String code, String msg) {
        return hasData(code, msg, null);
    }

    private ServerResponse<T> hasData(String code, String msg, T data) {
        ServerResponse<T> result = new ServerResponse<>();
        result.code = code;
        result.msg = msg;
        result.data = data;
        return result;
    }
}
