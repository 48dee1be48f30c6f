/*
 * Shows one tab per article category for a section chosen by the "class_type" extra. initData sets
 * the title and requests the category list, and the reply refills a list shared with TabAdapter.
 * Each tab builds an ArticlePager carrying that category's int id as "class_id". The adapter is
 * created empty in initView and only gets tabs once the request returns a non-empty list.
 */
package com.calrirel.flowerstore.component.activity.article;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.ArticleType;
import com.calrirel.flowerstore.component.fragment.tpg.article.ArticlePager;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.pager.TpgFragment;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.TpgView;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends AbsActivity {

    private TitleBar titleBar;
    private TpgView tpgView;
    private List<ArticleType> articleTypeList = new ArrayList<>();
    private TabAdapter tabAdapter;
    /**
     * Section id read from the "class_type" extra; it stays 0 when the extra is absent, which sets
     * no title but is still sent to the API.
     */
    private int classType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_article;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        tpgView = $(R.id.tpg_view);
        tabAdapter = new TabAdapter(getSupportFragmentManager(), articleTypeList);
        tpgView.setAdapter(tabAdapter);
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra("class_type")) {
            classType = getIntent().getIntExtra("class_type", 0);
        }
        // Uses titleBar, so initView must have run first. For example, class_type 2 sets "植物行情"
        // and requests categories for 2, while any value outside 1 to 3 leaves the title as it is.
        if (classType == 1) {
            titleBar.setTitle("花卉文化");
        } else if (classType == 2) {
            titleBar.setTitle("植物行情");
        } else if (classType == 3) {
            titleBar.setTitle("行业资讯");
        }
        loadData();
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

    private void loadData() {
        Api.getInstance().getArticleData(HTTP_TAG, classType, (v, error) -> {
            if (null != v && v.size() > 0) {
                // The list is refilled in place rather than reassigned, so the object given to
                // TabAdapter and read by getPager stays the same. A null or empty reply, whatever
                // error holds, keeps the current tabs.
                articleTypeList.clear();
                articleTypeList.addAll(v);
                tabAdapter.notifyDataSetChanged();
            }
        });
    }

    private class TabAdapter extends TpgAdapter<ArticleType> {

        public TabAdapter(FragmentManager fm, List<ArticleType> list) {
            super(fm, list);
        }

        @Override
        public CharSequence getTitle(int position, ArticleType item) {
            return item.className;
        }

        @Override
        public PagerFace getPager(int position) {
            int classId = articleTypeList.get(position).classId;
            TpgFragment<ArticleActivity> pager = new ArticlePager();
            Bundle arg = new Bundle();
            arg.putInt("class_id", classId);
            pager.setArguments(arg);
            return pager;
        }
    }
}
