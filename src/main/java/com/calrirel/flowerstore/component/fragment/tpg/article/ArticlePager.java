/*
 * Shows a paged, pull-to-refresh list of articles for the class id passed in the fragment
 * arguments, ten per page. initView builds the list view and an adapter over articleItemList,
 * initData reads the class id and loads page one, and initListener wires refresh, load-more and
 * row taps. Every load goes through loadData, which replaces or appends rows in articleItemList.
 * Tapping a row fetches that article's full detail before routing to the detail screen.
 */
package com.calrirel.flowerstore.component.fragment.tpg.article;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.ArticleItem;
import com.calrirel.flowerstore.component.activity.article.ArticleActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.widget.core.img.round.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticlePager extends AbsTpgFragment<ArticleActivity> {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvArticle;
    private RvAdapter rvAdapter;

    private List<ArticleItem> articleItemList = new ArrayList<>();
    private int classId;
    private int size;
    /**
     * 1-based page number sent to getArticleList; load-more raises it before requesting, and
     * loadData lowers it again when that page comes back empty.
     */
    private int curpage;

    @Override
    protected void initView() {
        refreshLayout = $(R.id.refresh_layout);
        rvArticle = $(R.id.recycler_view);
        rvArticle.setLayoutManager(new LinearLayoutManager(mActivity));
        rvAdapter = new RvAdapter(articleItemList);
        rvArticle.setAdapter(rvAdapter);
    }


    @Override
    public void initData() {
        classId = getArguments().getInt("class_id");
        size = 10;
        curpage = 1;
        loadData(false);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance first so loadData asks for the next page, e.g. with pages 1 and 2 shown,
                // curpage becomes 3.
                curpage++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curpage = 1;
                loadData(false);
            }
        });

        // Shows a progress dialog and requests the tapped article's detail by articleId. A null
        // article shows the returned message; otherwise the detail screen opens with type 2 and
        // the fetched article.
        rvAdapter.setOnItemClickListener((adapter, view, position) -> {
            loading("正在获取文章详情...");
            Api.getInstance().articleDetail(HTTP_TAG, articleItemList.get(position).articleId,
                    (article, msg) -> {
                        dismiss();
                        if (article == null) {
                            toastShort(msg);
                        } else {
                            ERouter.getInstance().with(this).to("/activity/detail/article")
                                    .param("type", 2)
                                    .param("article",article)
                                    .go();
                        }
                    });
        });
    }

    /**
     * A non-empty result replaces the rows on a first load or refresh and is appended on
     * load-more, e.g. 10 rows from page 1 plus 10 from page 2 gives 20. An empty or null result on
     * load-more shows the message and rolls curpage back, so the next pull asks for the same page.
     * On a first load or refresh it leaves the current rows as they were.
     */
    private void loadData(boolean isLoadmore) {
        Api.getInstance().getArticleList(HTTP_TAG, classId, size, curpage, (list, msg) -> {
            if (list != null && list.size() > 0) {
                if (!isLoadmore) {
                    articleItemList.clear();
                }
                articleItemList.addAll(list);
                rvAdapter.notifyDataSetChanged();
                tpgSuccess();
            } else if (isLoadmore) {
                toastShort(msg);
                curpage--;
            }
            // Both indicators are finished whichever one started this request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_article_culture;
    }


    private class RvAdapter extends BaseQuickAdapter<ArticleItem, BaseViewHolder> {

        public RvAdapter(@Nullable List<ArticleItem> data) {
            super(R.layout.item_article_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ArticleItem item) {
            RoundImageView imageView = helper.getView(R.id.riv_img);
            ImgUtils.load(imageView, item.articleImagePath);
            helper.setText(R.id.tv_title, item.articleTitle);
            helper.setText(R.id.tv_abstract, item.articleAbstract);
            helper.setText(R.id.tv_type, item.className);
            // Both rows get the same publish time text; classType decides which of them is
            // visible.
            helper.setText(R.id.tv_time,item.articlePublishTime);
            helper.setText(R.id.tv_date,item.articlePublishTime);
            helper.setText(R.id.tv_article_click,item.articleClick);
            LinearLayout llTime = helper.getView(R.id.ll_time);
            LinearLayout llDate = helper.getView(R.id.ll_date);
            // show the time or date row depending on the class type
            if ("1".equals(item.classType)) {
                llTime.setVisibility(View.GONE);
                llDate.setVisibility(View.GONE);
            } else if ("2".equals(item.classType)) {
                llTime.setVisibility(View.VISIBLE);
                llDate.setVisibility(View.GONE);
            } else if ("3".equals(item.classType)) {
                // A classType other than "1", "2" or "3" matches no branch and leaves both rows as
                // the reused view last had them.
                llTime.setVisibility(View.GONE);
                llDate.setVisibility(View.VISIBLE);
            }
        }
    }
}
