// Stand-in for the maker's erouter library (com.belvabex.erouter), which no registry serves:
// implemented by the app's RouterGroup<Group>_$$_DefaultModule classes, which put their routes into the table.
package com.belvabex.erouter.mapper;

import com.belvabex.erouter.common.RouterMeta;

import java.util.Map;

public interface ERouterGroupMapper {

    void load(Map<String, RouterMeta> map);
}
