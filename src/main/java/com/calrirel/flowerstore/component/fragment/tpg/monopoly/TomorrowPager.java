/*
 * Fetches the Monopoly entries for the "tomorrow" query and shows them through a
 * TabMonopolyAdapter on the tpg_view pager, using the same layout as AfterTomorrowPager. The
 * response either refills the list and reports success, or reports the empty state.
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
 * <p>明日</p>
 */

public class TomorrowPager extends AbsTpgFragment<MonopolyActivity> {
    private TabMonopolyAdapter tabAdapter;
    private TpgView tpgView;
    private List<Monopoly> monopolyList = new ArrayList<>();


    @Override
    protected void initView() {
        tpgView = $(R.id.tpg_view);
        // loadData's callback notifies this adapter, so it must be built here before the response
        // arrives.
        tabAdapter = new TabMonopolyAdapter(getFragmentManager(), monopolyList);
        tpgView.setAdapter(tabAdapter);
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        // Null and empty responses both lead to tpgEmpty, and msg is ignored. Otherwise the same
        // list object is cleared and refilled, and the adapter is notified after the change.
        Api.getInstance().getMonopolyData(HTTP_TAG, "tomorrow", (monopolies, msg) -> {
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
