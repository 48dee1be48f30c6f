/*
 * Shows a tabbed pager with one page per entry in Const.MONOPOLY_TAB_LIST, where each tab displays
 * that entry's day and start text. The tab list fixes how many tabs there are, and getPager turns
 * each tab position into a new fragment for today, tomorrow or the day after. The adapter is
 * attached in initData, which relies on initView having already found tpgView.
 */
package com.calrirel.flowerstore.component.activity.home;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.entity.MonopolyTab;
import com.calrirel.flowerstore.common.global.Const;
import com.calrirel.flowerstore.component.fragment.tpg.monopoly.AfterTomorrowPager;
import com.calrirel.flowerstore.component.fragment.tpg.monopoly.TodayPager;
import com.calrirel.flowerstore.component.fragment.tpg.monopoly.TomorrowPager;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.TpgView;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

public class MonopolyActivity extends AbsActivity {

    private TitleBar tbTitle;
    private TpgView tpgView;
    private TabAdapter tabAdapter;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tbTitle = $(R.id.tb_title);
        tpgView = $(R.id.tpg_view);
    }

    @Override
    public void initData() {
        // tpgView is looked up in initView, so it must already be set before the adapter is
        // attached here.
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        tpgView.setAdapter(tabAdapter);
    }

    @Override
    public void initEvent() {
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_monopoly;
    }

    private class TabAdapter extends TpgAdapter<MonopolyTab> {

        public TabAdapter(FragmentManager fm) {
            // The entries of this constant list supply both the tab labels and the positions that
            // are passed to getPager.
            super(fm, Const.MONOPOLY_TAB_LIST);
        }

        @Override
        public PagerFace getPager(int i) {
            AbsTpgFragment<MonopolyActivity> pager;
            // Positions 0, 1 and 2 map to today, tomorrow and the day after. Any other position
            // falls back to TodayPager, so a fourth tab entry would show today's page again.
            switch (i) {
                case 0: {
                    pager = new TodayPager();
                } break;

                case 1: {
                    pager = new TomorrowPager();
                } break;

                case 2: {
                    pager = new AfterTomorrowPager();
                } break;

                default: {
                    pager = new TodayPager();
                }
            }
            return pager;
        }

        @Override
        public View getCustomTabView(int position, MonopolyTab item) {
            // The view is inflated with a null parent, so the layout params of its XML root are
            // not applied at this point.
            View view = LayoutInflater.from(MonopolyActivity.this).inflate(R.layout.tab_home_momopoly, null);
            TextView tvDay = view.findViewById(R.id.tv_day);
            TextView tvStart = view.findViewById(R.id.tv_start);
            tvDay.setText(item.day);
            tvStart.setText(item.start);
            return view;
        }
    }

}
