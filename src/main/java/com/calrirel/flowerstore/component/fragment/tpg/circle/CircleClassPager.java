/*
 * Shows a paged list of circles for the class id taken from the fragment arguments, ten per
 * request, with pull-to-refresh and load-more on a SmartRefreshLayout. initData reads the class
 * id, sets page 1 and loads; initListener wires refresh, load-more and row taps. Every request
 * goes through loadData, which replaces or appends to circleList and then stops both refresh
 * indicators. Tapping a row routes to the circle detail screen with that circle's id and name.
 */
package com.calrirel.flowerstore.component.fragment.tpg.circle;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Circle;
import com.calrirel.flowerstore.component.activity.circle.CircleClassActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleClassPager extends AbsTpgFragment<CircleClassActivity> {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvCircle;
    private CircleAdapter rvAdapter;
    private List<Circle> circleList = new ArrayList<>();
    private String classId;
    /**
     * size is the fixed page size sent to the API; curpage is the 1-based page number that
     * onLoadMore advances and loadData rolls back.
     */
    private int size, curpage;

    @Override
    protected void initView() {
        refreshLayout = $(R.id.refresh_layout);
        rvCircle = $(R.id.recycler_view);
        rvCircle.setLayoutManager(new LinearLayoutManager(mActivity));
        rvAdapter = new CircleAdapter(circleList);
        rvCircle.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        classId = getArguments().getString("class_id");
        size = 10;
        curpage = 1;
        loadData(false);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; if that page comes back empty, loadData
                // steps it back.
                curpage += 1;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curpage = 1;
                loadData(false);
            }
        });
        rvAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // position indexes circleList directly, because the adapter was built on that
                    // list and rows are only added in loadData.
                    String circleId = circleList.get(position).circleId;
                    String circleName = circleList.get(position).circleName;
                    ERouter.getInstance()
                            .with(this)
                            .to("/activity/circle/detail")
                            .param("circleId", circleId)
                            .param("circleName", circleName)
                            .go();
                }
        );
    }

    /**
     * Sends classId, size and curpage as they stand at the call; isLoadMore decides how an empty
     * or full reply is handled.
     */
    private void loadData(boolean isLoadMore) {
        Api.getInstance().getCircleClassList(HTTP_TAG, classId, size, curpage, ((list, msg) -> {
            if (list == null || list.size() <= 0) {
                if (isLoadMore) {
                    toastShort(msg);
                    // Example: at page 2, load-more raises curpage to 3; an empty page 3 toasts
                    // msg and sets it back to 2, so the next load-more asks for 3 again. An empty
                    // first page instead calls tpgEmpty and leaves circleList as it was.
                    curpage -= 1;
                } else {
                    tpgEmpty();
                }
            } else {
                if (!isLoadMore) circleList.clear();
                circleList.addAll(list);
                rvAdapter.notifyDataSetChanged();
                tpgSuccess();
            }
            // Both finishers are called whatever triggered the request, so the active indicator
            // stops on a full reply and on an empty one alike.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.tpg_article_culture;
    }

    private class CircleAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {
        public CircleAdapter(@Nullable List<Circle> data) {
            super(R.layout.item_circle_rv, data);
        }

        /**
         * Binds one circle row: circleImg through ImgUtils, then circleName, circleDesc,
         * circleManCount and circlePostCount into the row's text views.
         */
        @Override
        protected void convert(BaseViewHolder helper, Circle item) {
            ImageView view = helper.getView(R.id.riv_img);
            ImgUtils.load(view, item.circleImg);
            helper.setText(R.id.tv_title, item.circleName);
            helper.setText(R.id.tv_abs, item.circleDesc);
            helper.setText(R.id.tv_comment, item.circleManCount);
            helper.setText(R.id.tv_post_count, item.circlePostCount);
        }
    }

}
