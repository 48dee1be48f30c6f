/*
 * Shows the points order list as five tabs, each a separate IntegralOrderPager whose type argument
 * selects which orders it lists. initData gives TpgView an adapter built from mTitleArr. For each
 * tab index, getPager creates a new pager, puts the matching type string in its arguments and sets
 * this activity as its root.
 */
package com.calrirel.flowerstore.component.activity.mine.integral;

import android.os.Bundle;
import android.view.View;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.component.fragment.tpg.order.IntegralOrderPager;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.TpgView;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.Arrays;

/**
 * 积分订单列表
 */
@Router(url = "/activity/mine/integral/order/list")
public class IntegralOrderActivity extends AbsActivity {
    private TitleBar titleBar;
    private TpgView tpgView;
    /**
     * Tab titles in display order. The index of each title must match its case in getPager, which
     * maps it to a type string.
     */
    private final String[] mTitleArr = {
            "全部","待付款","待发货","待收货","交易完成"
    };

    @Override
    public void initView() {
        //状态栏部分
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this,$(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        tpgView = $(R.id.tpg_view);
    }

    @Override
    public void initData() {
        tpgView.setAdapter(
                new TpgAdapter<String>(getSupportFragmentManager(), Arrays.asList(mTitleArr)) {
                    @Override
                    public PagerFace getPager(int i) {
                        PagerFace<IntegralOrderActivity> tPagerFace = new IntegralOrderPager();
                        //定位参数
                        Bundle bundle = new Bundle();
                        // Index 0 (all orders) passes an empty type, and indexes 1 to 4 pass
                        // state_new, state_pay, state_send and state_noeval in title order. An
                        // index outside 0 to 4 gets a bundle with no type.
                        switch (i) {
                            case 0:
                                bundle.putString("type","");
                                break;
                            case 1:
                                //待付款
                                bundle.putString("type","state_new");
                                break;
                            case 2:
                                //待发货
                                bundle.putString("type","state_pay");
                                break;
                            case 3:
                                //待收货
                                bundle.putString("type","state_send");
                                break;
                            case 4:
                                //已完成,待评价
                                bundle.putString("type","state_noeval");
                                break;
                        }
                        // Arguments are set on the pager's fragment before the pager is handed
                        // back to the adapter, so the type is already in place.
                        tPagerFace.getFragment().setArguments(bundle);
                        tPagerFace.setRoot(IntegralOrderActivity.this);
                        return tPagerFace;
                    }

                    @Override
                    public CharSequence getTitle(int position, String title) {
                        // Tab labels are the entries of mTitleArr, unchanged.
                        return title;
                    }
                });
    }

    @Override
    public void initEvent() {
        //事件处理
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View leftIcon) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }
}
