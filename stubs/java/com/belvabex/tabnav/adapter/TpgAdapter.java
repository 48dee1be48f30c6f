// Stand-in for the maker's com.belvabex.tabnav TpgAdapter, which no registry serves: a
// FragmentPagerAdapter over the caller's list; each position's page comes from getPager, its tab
// text from getTitle (or a whole tab view from getCustomTabView).
package com.belvabex.tabnav.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.belvabex.tabnav.tpg.PagerFace;

import java.util.List;

public abstract class TpgAdapter<T> extends FragmentPagerAdapter {

    private final List<T> mData;

    public TpgAdapter(FragmentManager fm, List<T> data) {
        super(fm);
        mData = data;
    }

    public abstract PagerFace getPager(int position);

    public CharSequence getTitle(int position, T item) {
        return String.valueOf(item);
    }

    public View getCustomTabView(int position, T item) {
        return null;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public Fragment getItem(int position) {
        return getPager(position).getFragment();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position, mData.get(position));
    }
}
