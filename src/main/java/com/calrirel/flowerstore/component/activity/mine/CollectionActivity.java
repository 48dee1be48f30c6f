/*
 * Shows the user's collections as two tabs, goods and stores, in a TpgView whose titles come from
 * mTitleArr. The adapter creates one pager per position and gives each this activity as its root;
 * the title bar's back icon closes the screen.
 */
package com.calrirel.flowerstore.component.activity.mine;

import android.view.View;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.component.fragment.tpg.collection.GoodsCollectionPager;
import com.calrirel.flowerstore.component.fragment.tpg.collection.StoreCollectionPager;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.TpgView;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.Arrays;

@Router(url = "/activity/mine/collection")
public class CollectionActivity extends AbsActivity {
    
    /**
     * Tab order here must match the positions handled in getPager: 0 for goods, 1 for stores.
     */
    private final String[] mTitleArr = new String[]{
        "商品收藏", "店铺收藏"
    };
    
    private TpgView tpgView;
    private TitleBar titleBar;
    
    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        tpgView = $(R.id.tpg_view);
        titleBar.setTitle("我的收藏");
    }
    
    @Override
    public void initData() {
        
        tpgView.setAdapter(new TpgAdapter<String>(getSupportFragmentManager(), Arrays.asList(mTitleArr)) {
            
            @Override
            public PagerFace getPager(int position) {
                PagerFace pager = null;
                
                switch (position) {
                    case 0:
                        pager = new GoodsCollectionPager();
                        break;
                    case 1:
                        pager = new StoreCollectionPager();
                        break;
                }
                
                // Each pager is bound to this activity before it is returned to the adapter.
                pager.setRoot(CollectionActivity.this);
                
                return pager;
            }
            
            @Override
            public CharSequence getTitle(int position, String title) {
                return title;
            }
        });
    }
    
    @Override
    public void initEvent() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
    }
    
    @Override
    public int getLayoutId() {
        // Same layout as OrderActivity, which supplies the tb_title and tpg_view views used above.
        return R.layout.activity_order;
    }
}
