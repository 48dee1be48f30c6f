// Stand-in for the maker's com.belvabex.tabnav NavAdapter, which no registry serves: the tabs of a
// NavView, the FragmentManager its pages go into and a new page for each tab.
package com.belvabex.tabnav.adapter;

import android.support.v4.app.FragmentManager;

import com.belvabex.tabnav.entity.NavTab;
import com.belvabex.tabnav.tpg.PagerFace;

import java.util.List;

public abstract class NavAdapter {

    private final FragmentManager mFm;
    private final List<NavTab> mTabs;

    public NavAdapter(FragmentManager fm, List<NavTab> tabs) {
        mFm = fm;
        mTabs = tabs;
    }

    public abstract PagerFace getPager(int position);

    public FragmentManager getFragmentManager() {
        return mFm;
    }

    public List<NavTab> getTabs() {
        return mTabs;
    }
}
