// Stand-in for the maker's erouter library (com.belvabex.erouter), which no registry serves:
// implemented by the app's <Activity>Autowired classes, which fill a target's fields from its extras.
package com.belvabex.erouter.mapper;

public interface EAutowiredMapper {

    void inject(Object target);
}
