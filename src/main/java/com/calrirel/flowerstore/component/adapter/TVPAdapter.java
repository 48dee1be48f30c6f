package com.calrirel.flowerstore.component.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrirel.flowerstore.common.abs.BaseFragment;

import java.util.List;

/**
 * Pager adapter over fixed fragments with a tab title each. Index i of the titles labels index i
 * of the fragments.
 */
public class TVPAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> mFragmentList;
    private final List<String> mTitleList;

    public TVPAdapter(FragmentManager fm, List<BaseFragment> fragmentList, List<String> titleList) {
        super(fm);
        mFragmentList = fragmentList;
        mTitleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
