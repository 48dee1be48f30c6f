/*
 * Reads code and message from JSON, then copies them into a ServerResponse.
 */
package com.calrirel.flowerstore.common.callback.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String msg;

    /**
     * Creates a new object on each call; keys absent from the JSON leave the copied fields null.
     */
    public ServerResponse toServerResponse(){
        ServerResponse response = new ServerResponse();
        response.code = code;
        response.msg = msg;
        return response;
    }
}
