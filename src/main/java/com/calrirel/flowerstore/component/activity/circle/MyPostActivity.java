/*
 * Hosts two tabs in a TpgView, the user's own posts and the replies to them, and opens on the tab
 * given by the routed type. initData injects type, installs an adapter that builds a pager for
 * each tab position, then selects the starting tab.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.view.View;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.component.fragment.tpg.circle.AnswerPostPager;
import com.calrirel.flowerstore.component.fragment.tpg.circle.MyPostPager;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.TpgView;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.Arrays;

/**
 * 我的帖子
 */
@Router(url = "/activity/circle/my/post")
public class MyPostActivity extends AbsActivity {

    /**
     * Tab titles; their order fixes positions 0 and 1, which getPager and type both use.
     */
    private final String[] mTitleArr = new String[]{"我的帖子", "回复我的"};

    @Autowired
    private int type;

    private TitleBar tbTitle;
    private TpgView tpgView;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tbTitle = $(R.id.tb_title);
        tpgView = $(R.id.tpg_view);
    }

    @Override
    public void initData() {
        ERouter.getInstance().inject(this);
        tpgView.setAdapter(new TpgAdapter<String>(getSupportFragmentManager(), Arrays.asList(mTitleArr)) {

            @Override
            public PagerFace getPager(int position) {
                AbsTpgFragment<MyPostActivity> pager = null;
                // Position 0 builds MyPostPager and 1 builds AnswerPostPager; any other position
                // returns null.
                switch (position) {
                    case 0:
                        pager = new MyPostPager();
                        break;
                    case 1:
                        pager = new AnswerPostPager();
                        break;
                    default:
                        break;
                }
                return pager;
            }

            @Override
            public CharSequence getTitle(int position, String title) {
                return title;
            }
        });
        // type is the tab index, so 0 opens my posts and 1 the replies; it must be injected before
        // this call, which is why inject runs first.
        tpgView.setCurrentPager(type);
    }

    @Override
    public void initEvent() {
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_post;
    }
}
