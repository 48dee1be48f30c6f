/*
 * Fetches the Monopoly entries for the "threeday" query and shows them through a
 * TabMonopolyAdapter attached to the tpg_view pager. initView builds the adapter and initData
 * starts the request. The response either refills the list and reports success, or reports the
 * empty state.
 */
package com.calrirel.flowerstore.component.fragment.tpg.monopoly;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Monopoly;
import com.calrirel.flowerstore.component.activity.home.MonopolyActivity;
import com.calrirel.flowerstore.component.adapter.TabMonopolyAdapter;
import com.belvabex.tabnav.widget.TpgView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>其他</p>
 */

public class AfterTomorrowPager extends AbsTpgFragment<MonopolyActivity> {
    private TpgView tpgView;
    private TabMonopolyAdapter tabAdapter;
    private List<Monopoly> monopolyList = new ArrayList<>();


    @Override
    protected void initView() {
        tpgView = $(R.id.tpg_view);
        tabAdapter = new TabMonopolyAdapter(getFragmentManager(), monopolyList);
        tpgView.setAdapter(tabAdapter);
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        // A null list and an empty list both lead to tpgEmpty, and msg is never read. On success
        // the existing list object is cleared and refilled rather than replaced, and only then is
        // the adapter notified.
        Api.getInstance().getMonopolyData(HTTP_TAG, "threeday", (monopolies, msg) -> {
            if (monopolies != null && monopolies.size() > 0) {
                monopolyList.clear();
                monopolyList.addAll(monopolies);
                tabAdapter.notifyDataSetChanged();
                tpgSuccess();
            } else tpgEmpty();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_monopoly_other_day;
    }

}
