// Stand-in for the maker's erouter library (com.belvabex.erouter), which no registry serves:
// the kind of a route's target.
package com.belvabex.erouter.common;

public enum RouterType {
    ACTIVITY
}
