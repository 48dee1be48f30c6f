package com.calrirel.flowerstore.common.callback.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply envelope with a text code; "200" means success. The message arrives under "message".
 */
public class ServerResponse<T> implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String msg;
    @SerializedName("data")
    public T data;
}
