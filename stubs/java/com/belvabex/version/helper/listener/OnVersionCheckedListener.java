// Stand-in for the maker's version library (com.belvabex.version), which no registry serves:
// the app's checker reports the newer version (or null) here.
package com.belvabex.version.helper.listener;

public interface OnVersionCheckedListener<T> {

    void onChecked(T version, String error);
}
