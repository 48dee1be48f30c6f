// Stand-in for the maker's erouter library (com.belvabex.erouter), which no registry serves:
// a named check run before a navigation that asks for it; true cancels the navigation.
package com.belvabex.erouter.interceptor;

import com.belvabex.erouter.common.EPoster;

public interface EInterceptor {

    boolean execute(EPoster poster);
}
