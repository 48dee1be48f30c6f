// Stand-in for the maker's com.belvabex.tabnav NavTab, which no registry serves: the title and icon
// (usually a state-list drawable, selected state = current tab) of one NavView tab.
package com.belvabex.tabnav.entity;

public class NavTab {

    private final String mTitle;
    private final int mIconRes;

    public NavTab(String title, int iconRes) {
        mTitle = title;
        mIconRes = iconRes;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getIconRes() {
        return mIconRes;
    }
}
