// Stand-in for the maker's erouter library (com.belvabex.erouter), which no registry serves:
// the JSON parser the app hands to the router.
package com.belvabex.erouter.common;

import java.lang.reflect.Type;

public interface EJsonParser {

    <T> T fromJson(String json, Type type);

    <T> String toJson(T t);
}
