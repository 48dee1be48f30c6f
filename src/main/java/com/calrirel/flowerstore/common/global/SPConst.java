/*
 * Four String keys; a value must be written and read under the same key.
 */
package com.calrirel.flowerstore.common.global;

public interface SPConst {
    String GUIDE = "guide";
    String ACCOUNT = "account";
    String PASSWORD = "password";
    String TOKEN = "token";
}
