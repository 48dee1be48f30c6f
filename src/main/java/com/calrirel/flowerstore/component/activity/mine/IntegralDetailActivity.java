/*
 * Shows the integral detail list registered under the /activity/mine/integral/detail route, as a
 * vertical list of fifteen rows. initView assigns the title bar and list, then binds an adapter
 * over fifteen copies of the string "2". initEvent wires the title bar's left icon to finish the
 * activity, and it relies on titleBar having been set by initView beforehand.
 */
package com.calrirel.flowerstore.component.activity.mine;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

@Router(url = "/activity/mine/integral/detail")
public class IntegralDetailActivity extends AbsActivity {

    private TitleBar titleBar;

    private RecyclerView rvDetail;
    private RvAdapter rvAdapter;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        titleBar = $(R.id.tb_title);
        rvDetail = $(R.id.rv_detail);

        // With default arguments the LinearLayoutManager lays out rows vertically, one per item.
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        // Fifteen entries yield fifteen rows, and every entry is the same string.
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            data.add("2");
        }
        rvAdapter = new RvAdapter(data);
        rvDetail.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // Finishing pops this screen, returning to the activity that launched it.
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }

        });
    }

    /**
     * Each string becomes one row inflated from item_integral_detail_rv.
     */
    private class RvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public RvAdapter(@Nullable List<String> data) {
            super(R.layout.item_integral_detail_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

        }
    }

    /**
     * Layout resource for this screen, which must contain tb_title and rv_detail for initView's
     * lookups.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_detail;
    }
}
