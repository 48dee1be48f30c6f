// Stand-in for the maker's erouter library (com.belvabex.erouter), which no registry serves:
// one entry of the route table filled by the app's group mapper.
package com.belvabex.erouter.common;

import java.util.Map;

public class RouterMeta {

    private String path;
    private Class<?> destination;
    private RouterType type;
    private String group;
    private Map<String, Integer> params;

    public static RouterMeta build(String path, Class<?> destination, RouterType type, String group, Map<String, Integer> params) {
        RouterMeta meta = new RouterMeta();
        meta.path = path;
        meta.destination = destination;
        meta.type = type;
        meta.group = group;
        meta.params = params;
        return meta;
    }

    public Class<?> getDestination() {
        return destination;
    }
}
