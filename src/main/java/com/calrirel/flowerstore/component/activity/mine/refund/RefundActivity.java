/*
 * Hosts two tabs under one title bar: a refund list and a return list. Each tab is a pager built
 * on demand by the adapter, and the tab's position selects its pager class. Each pager is handed
 * this activity as its root.
 */
package com.calrirel.flowerstore.component.activity.mine.refund;

import android.view.View;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.component.fragment.tpg.refund.RefundGoodsPager;
import com.calrirel.flowerstore.component.fragment.tpg.refund.RefundPager;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.TpgView;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.Arrays;

/**
 * 类描述：退款，退货
 */
@Router(url = "/activity/mine/refund/refund")
public class RefundActivity extends AbsActivity {

    private TitleBar titleBar;
    private TpgView tpgView;

    /**
     * Order matters: position 0 is the refund tab and position 1 the return tab, matching the
     * switch in getPager.
     */
    private final String[] mTitleArr = new String[] {"退款列表", "退货列表"};

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        tpgView = $(R.id.tpg_view);
    }

    @Override
    public void initData() {
        // The titles list drives the tab count, so the adapter asks for pagers at positions 0 and
        // 1.
        tpgView.setAdapter(new TpgAdapter<String>(getSupportFragmentManager(), Arrays.asList(mTitleArr)) {
            @Override
            public CharSequence getTitle(int i, String s) {
                // The tab label is the title string itself, for example "退货列表" at position 1.
                return s;
            }

            @Override
            public PagerFace getPager(int i) {
                PagerFace pager = null;
                // Position 0 builds RefundPager and position 1 builds RefundGoodsPager, in step
                // with mTitleArr.
                switch (i) {
                    case 0:
                        pager = new RefundPager();
                        break;

                    case 1:
                        pager = new RefundGoodsPager();
                        break;
                }
                // Gives each new pager this activity as its root before the adapter uses it.
                pager.setRoot(RefundActivity.this);
                return pager;
            }
        });
    }

    @Override
    public void initEvent() {
        // The back icon in the title bar closes the screen.
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund;
    }
}
