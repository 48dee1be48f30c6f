/*
 * Routed at "/activity/circle/class", it shows one tab per circle category. initData requests the
 * category list, and the reply refills a list shared with TabAdapter. Each tab builds a
 * CircleClassPager that receives its category id. Tabs stay empty until a non-empty list arrives.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.CircleClass;
import com.calrirel.flowerstore.component.fragment.tpg.circle.CircleClassPager;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.pager.TpgFragment;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.TpgView;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

@Router(url = "/activity/circle/class")
public class CircleClassActivity extends AbsActivity {

    private TitleBar titleBar;
    private TpgView tpgView;
    /**
     * This is the same list object for the whole activity: TabAdapter gets it at construction and
     * getPager reads from it, so loadData only clears and refills it.
     */
    private List<CircleClass> circleClassList = new ArrayList<>();
    private TabAdapter tabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_class;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tpgView = $(R.id.tpg_view);
        titleBar = $(R.id.tb_title);
        tabAdapter = new TabAdapter(getSupportFragmentManager(), circleClassList);
        tpgView.setAdapter(tabAdapter);
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        Api.getInstance().circleClass(HTTP_TAG, (v, error) -> {
            // A null or empty reply leaves the existing tabs, whatever error holds. This code
            // relies on initView having already created tabAdapter.
            if (null != v && v.size() > 0) {
                circleClassList.clear();
                circleClassList.addAll(v);
                tabAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View leftView) {
                finish();
            }
        });
    }

    private class TabAdapter extends TpgAdapter<CircleClass> {

        public TabAdapter(FragmentManager fm, List<CircleClass> list) {
            super(fm, list);
        }

        @Override
        public CharSequence getTitle(int position, CircleClass item) {
            return item.className;
        }

        @Override
        public PagerFace getPager(int position) {
            // Unlike ArticleActivity's int id, this id is a String and goes into the Bundle with
            // putString, so the pager must read "class_id" as a string.
            String classId = circleClassList.get(position).classId;
            TpgFragment<CircleClassActivity> pager = new CircleClassPager();
            Bundle arg = new Bundle();
            arg.putString("class_id", classId);
            pager.setArguments(arg);
            return pager;
        }
    }
}
