/*
 * Parses responses from an API whose envelope uses status, message and result keys, in capitalised
 * or lower-case spelling, into FlowerServerResponse objects for OkGo requests. onStart adds the
 * current user's token and member_id to each request. convertResponse reads the body once and
 * throws on any non-zero status. It then converts the result value to the target type mType chosen
 * at construction. The conversion branches match CompatJsonCallback, but empty values are not
 * rewritten and server errors are thrown, so the server message goes down the error path.
 */
package com.calrirel.flowerstore.common.callback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.calrirel.flowerstore.App;
import com.calrirel.flowerstore.common.callback.response.FlowerServerResponse;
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

/**
 * 功能描述：数据解析接口
 */
public abstract class FlowerJsonCallback<T> extends AbsCallback<FlowerServerResponse<T>> {

    /**
     * Target type for the result value; identity checks against Void, String and Integer pick the
     * special cases, and anything else goes to JsonUtils.fromJson.
     */
    private Type mType;

    public FlowerJsonCallback() {
        // Needs a runtime class that fixes T, e.g. new FlowerJsonCallback<Order>() {...};
        // otherwise the cast to ParameterizedType fails.
        Type type = getClass().getGenericSuperclass();
        mType = ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    public FlowerJsonCallback(TypeToken<T> type) {
        // For generic targets such as List<Order>, passed as a TypeToken.
        mType = type.getType();
    }

    @Override
    public void onStart(Request<FlowerServerResponse<T>, ? extends Request> request) {
        super.onStart(request);
        Context context = OkGo.getInstance().getContext();
        if (context instanceof App) {
            User user = ((App) context).getCurrentUser();
            if (user != null) {
                // Unlike CompatJsonCallback, the token is passed without an empty-string fallback.
                request.params("token", user.token);
                request.params("member_id", user.memberId);
            }
        }
    }

    /**
     * 对返回的数据进行初步的解析
     */
    @Override
    public FlowerServerResponse<T> convertResponse(Response response) throws Throwable {
        String serverResponse = response.body().string();

        if (TextUtils.isEmpty(serverResponse)) {
            throw new IllegalStateException("网络异常");
        }

        if (serverResponse.startsWith("{") && serverResponse.endsWith("}")) {
            JSONObject jsonObject = new JSONObject(serverResponse);
            // The capitalised key wins when both spellings exist. optInt yields 0 when neither key
            // is there, so a body with no status counts as success;
            // {"Status":0,"Message":"ok","Result":"5"} reads status 0.
            int status = Integer.valueOf(jsonObject.optInt(jsonObject.has("Status") ? "Status" : "status"));
            String msg = jsonObject.optString(jsonObject.has("Message") ? "Message" : "message");
            Object data = jsonObject.opt(jsonObject.has("Result") ? "Result" : "result");

            // Any non-zero status is thrown with the server message, e.g.
            // {"status":3,"message":"sold out"} fails with "sold out"; a missing message gives an
            // empty exception message, since optString returns "".
            if (status != 0) {
                throw new IllegalStateException(msg);
            }

            // Void targets return right after the status check without looking at the result
            // value.
            if (mType == Void.class) {
                return noData(status, msg);
            }

            // An explicit null result is JSONObject.NULL, matches no branch and ends in noData.
            if (data != null) {
                if (data instanceof String) {
                    String stringData = (String) data;
                    if (!TextUtils.isEmpty(stringData)) {
                        if (mType == String.class) {
                            return hasData(status, msg, (T) stringData);
                        } else if (mType == Integer.class) {
                            // Numeric strings such as "5" become Integer 5; other strings throw
                            // NumberFormatException.
                            return hasData(status, msg, (T) Integer.valueOf(stringData));
                        }
                    }
                } else if (data instanceof Integer) {
                    if (mType == Integer.class) {
                        return hasData(status, msg, (T) data);
                    }
                } else if (data instanceof JSONObject) {
                    JSONObject objData = (JSONObject) data;
                    String objectJsonString = objData.toString();
                    if (!TextUtils.isEmpty(objectJsonString)) {
                        if (objectJsonString.startsWith("{") && objectJsonString.endsWith("}")) {
                            T javaObj = JsonUtils.fromJson(objectJsonString, mType);
                            if (javaObj != null) {
                                return hasData(status, msg, javaObj);
                            } else {
                                throw new IllegalStateException("Json解析错误");
                            }
                        }
                    }
                } else if (data instanceof JSONArray) {
                    JSONArray arrayData = (JSONArray) data;
                    String arrayJsonString = arrayData.toString();
                    // An empty array is not parsed and yields noData, so callers get null data
                    // rather than an empty list.
                    if (arrayData.length() > 0 && !TextUtils.isEmpty(arrayJsonString)) {
                        if (arrayJsonString.startsWith("[") && arrayJsonString.endsWith("]")) {
                            T javaObj = JsonUtils.fromJson(arrayJsonString, mType);
                            if (javaObj != null) {
                                return hasData(status, msg, javaObj);
                            } else {
                                throw new IllegalStateException("Json解析错误");
                            }
                        }
                    }
                }
            }

            // Reached when the result is missing, empty, or of a kind that mType does not accept.
            return noData(status, msg);
        } else {
            throw new IllegalStateException("Json数据错误");
        }
    }

    /**
     * result为null
     */
    private FlowerServerResponse<T> noData(int code, String msg) {
        return hasData(code, msg, null);
    }

    /**
     * result不为null
     */
    private FlowerServerResponse<T> hasData(int code, String msg, T data) {
        FlowerServerResponse<T> result = new FlowerServerResponse<>();
        result.code = code;
        result.msg = msg;
        result.data = data;
        return result;
    }
}
