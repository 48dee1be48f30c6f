/*
 * Shows the user's orders in five tabs, each an OrderPager filtered by an order state passed in
 * its "type" argument. The routed type extra, injected in initData before the tabs are set up,
 * picks the opening tab by matching one of the tab titles. Leaving by the title's back icon or the
 * system back key posts ORDER_STATUS_CHANGED before the screen closes.
 */
package com.calrirel.flowerstore.component.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.component.fragment.tpg.order.OrderPager;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.TpgView;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.Arrays;

@Router(url = "/activity/mine/order")
public class OrderActivity extends AbsActivity {
    
    private final String[] mTitleArr = new String[]{
        "全部", "待付款", "待发货", "待收货", "待评价"
    };
    
    private TpgView tpgView;
    private TitleBar titleBar;
    
    /**
     * Set by OrderActivityAutowired; null when no "type" extra was given.
     */
    @Autowired
    private String type;
    
    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        tpgView = $(R.id.tpg_view);
    }
    
    @Override
    public void initData() {
        ERouter.getInstance().inject(this);
        tpgView.setAdapter(new TpgAdapter<String>(getSupportFragmentManager(), Arrays.asList(mTitleArr)) {
            
            @Override
            public PagerFace getPager(int position) {
                // A new OrderPager is built for each position, and its filter comes from that
                // position, e.g. position 2 gets "state_nosend".
                PagerFace pager = new OrderPager();
                Bundle bundle = new Bundle();
                String stateType = "";
                switch (position) {
                    case 0:
                        // An empty filter is used for the all-orders tab.
                        stateType = "";
                        break;
                    case 1:
                        stateType = "state_new";
                        break;
                    case 2:
                        stateType = "state_nosend";
                        break;
                    case 3:
                        stateType = "state_send";
                        break;
                    case 4:
                        stateType = "state_finish";
                        break;
                }
                bundle.putString("type", stateType);
                pager.getFragment().setArguments(bundle);
                pager.setRoot(OrderActivity.this);
                
                return pager;
            }
            
            @Override
            public CharSequence getTitle(int position, String title) {
                return title;
            }
        });
        // type is matched against the titles of tabs 1 to 4; null, empty, "全部" or any other text
        // selects no tab here.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "待付款":
                    tpgView.setCurrentPager(1);
                    break;
                case "待发货":
                    tpgView.setCurrentPager(2);
                    break;
                case "待收货":
                    tpgView.setCurrentPager(3);
                    break;
                case "待评价":
                    tpgView.setCurrentPager(4);
                    break;
            }
        }
    }
    
    @Override
    public void initEvent() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                // The event is posted on both exit paths, this back icon and onBackPressed below.
                EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
                finish();
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
        super.onBackPressed();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }
}
