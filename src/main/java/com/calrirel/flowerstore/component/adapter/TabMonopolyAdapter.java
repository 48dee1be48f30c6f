/*
 * Builds one tab per Monopoly entry: the title is the entry's gcName, and the page is a new
 * MonopolyItemPager. Each page's arguments carry that entry's monopolyGood under the key
 * "monopoly". The constructor's list is passed to the base TpgAdapter and also kept in
 * monopolyList, which getPager indexes by position.
 */
package com.calrirel.flowerstore.component.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.calrirel.flowerstore.common.entity.Monopoly;
import com.calrirel.flowerstore.component.fragment.tpg.monopoly.MonopolyItemPager;
import com.calrirel.flowerstore.component.fragment.tpg.monopoly.TodayPager;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.pager.TpgFragment;
import com.belvabex.tabnav.tpg.PagerFace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * MonopolyItemTab适配器
 */
public class TabMonopolyAdapter extends TpgAdapter<Monopoly> {

    /**
     * The empty initial list is replaced by the constructor's models.
     */
    private List<Monopoly> monopolyList = new ArrayList<>();
    /**
     * 构造器
     *
     * @param fm     {@link FragmentManager}
     * @param models      数据集
     */
    public TabMonopolyAdapter(FragmentManager fm, List<Monopoly> models) {
        super(fm, models);
        this.monopolyList = models;
    }

    @Override
    public CharSequence getTitle(int position, Monopoly model) {
        return model.gcName;
    }

    @Override
    public PagerFace getPager(int position) {
        // A new fragment is created on each call, and its only input is the Bundle below.
        TpgFragment<TodayPager> tpgFragment = new MonopolyItemPager();
        Bundle bundle  = new Bundle();
        // The cast throws at runtime unless monopolyGood is actually Serializable.
        bundle.putSerializable("monopoly", (Serializable) monopolyList.get(position).monopolyGood);
        tpgFragment.setArguments(bundle);
        return tpgFragment ;
    }

}
