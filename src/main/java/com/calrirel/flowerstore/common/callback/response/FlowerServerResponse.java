/*
 * Generic reply envelope: int status code, message, and a payload of type T.
 */
package com.calrirel.flowerstore.common.callback.response;

import java.io.Serializable;

public class FlowerServerResponse<T> implements Serializable{
    public int code;
    public String msg;
    public T data;
}
