/*
 * Lists the circles a given member takes part in, ten at a time, with pull-to-refresh and
 * load-more, and opens a circle's detail on tap. initData injects memberId, sets the page size and
 * page one, then loads. The refresh listener resets to page one, and the load-more listener
 * advances the page before calling loadData. loadData either replaces or appends to circleList,
 * the list the adapter was built over, and ends both refresh indicators.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Circle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与的圈子
 */
@Router(url = "/activity/circle/follow")
public class FollowCircleActivity extends AbsActivity {

    @Autowired
    private String memberId;

    private TitleBar titleBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvCircle;
    private CircleAdapter circleAdapter;
    private List<Circle> circleList = new ArrayList<>();
    /**
     * 1-based number of the last requested page; it is incremented before a load-more request and
     * rolled back if that page comes back empty.
     */
    private int curpage;
    /**
     * Rows per page, set to 10 in initData.
     */
    private int size;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        refreshLayout = $(R.id.refresh_layout);
        rvCircle = $(R.id.rv_circle);
        rvCircle.setLayoutManager(new LinearLayoutManager(this));
        circleAdapter = new CircleAdapter(circleList);
        rvCircle.setAdapter(circleAdapter);
    }

    @Override
    public void initData() {
        ERouter.getInstance().inject(this);
        size = 10;
        curpage = 1;
        loadData(false);
    }

    private void loadData(boolean isLoadMore) {
        loading("正在加载...");
        // The "my_circle" key with memberId asks for that member's circles; size and curpage
        // select the slice.
        Api.getInstance().getCircleList(HTTP_TAG, "my_circle", memberId, size, curpage, (data, msg) -> {
            dismiss();
            if (data != null && data.size() > 0) {
                $(R.id.tv_empty).setVisibility(View.GONE);
                // A first load or refresh replaces the rows; a load-more appends the new page
                // after them.
                if (!isLoadMore) {
                    circleList.clear();
                }
                circleList.addAll(data);
                circleAdapter.notifyDataSetChanged();
            } else {
                // An empty load-more shows the message and steps curpage back. With pages 1 and 2
                // shown, a failed request for page 3 leaves curpage at 2, so the next pull asks
                // for page 3 again. Existing rows and the empty hint stay as they were.
                if (isLoadMore) {
                    toastShort(msg);
                    curpage--;
                } else {
                    // An empty first page or refresh clears the rows and shows the hint.
                    circleList.clear();
                    circleAdapter.notifyDataSetChanged();
                    $(R.id.tv_empty).setVisibility(View.VISIBLE);
                }
            }
            // Both are finished whichever gesture started the request, so neither spinner stays up
            // after a response.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        });
    }


    @Override
    public void initEvent() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                curpage++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 with isLoadMore false makes the response replace all rows.
                curpage = 1;
                loadData(false);
            }
        });

        circleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes circleList, which backs the adapter, so the id and name come from
            // the tapped row.
            String circleId = circleList.get(position).circleId;
            String circleName = circleList.get(position).circleName;
            ERouter.getInstance()
                    .with(FollowCircleActivity.this)
                    .to("/activity/circle/detail")
                    .param("circleId", circleId)
                    .param("circleName", circleName)
                    .go();
        });
    }

    private class CircleAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

        public CircleAdapter(@Nullable List<Circle> data) {
            super(R.layout.item_circle_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Circle item) {
            ImgUtils.load(helper.getView(R.id.riv_img), item.circleImg);
            helper.setText(R.id.tv_title, item.circleName);
            helper.setText(R.id.tv_abs, item.circleDesc);
            helper.setText(R.id.tv_comment, item.circleManCount);
            helper.setText(R.id.tv_post_count, item.circlePostCount);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_circle;
    }


}
