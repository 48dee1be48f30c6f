/*
 * Lists the member's points income and spending records page by page, with pull to refresh and
 * load more, under a header that shows the balance handed in by the caller. initData first lets
 * the router fill the count field from the intent, shows it, then requests page 1. The refresh
 * listener resets page to 1 and load-more advances it. The callback in loadData then replaces or
 * appends to mData, which the adapter renders directly.
 */
package com.calrirel.flowerstore.component.activity.mine.integral;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.IntegralBill;
import com.calrirel.flowerstore.common.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分收支详情
 */
@Router(url = "/activity/mine/integral/detail")
public class IntegralDetailActivity extends AbsActivity {

    private TitleBar titleBar;
    private TextView tvCount;
    private RecyclerView rvDetail;
    private SmartRefreshLayout refreshLayout;
    private RvAdapter rvAdapter;

    /**
     * Balance string set by the router's inject step from the intent extra named count. It stays
     * null if the caller passed none.
     */
    @Autowired
    private String count;
    private List<IntegralBill> mData = new ArrayList<>();
    /**
     * Current page, starting at 1. Load-more increments it first, and the callback decrements it
     * again when that page comes back empty.
     */
    private int page;

    @Override
    public void initView() {
        //设置沉浸式状态栏
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this,$(R.id.tb_title));
        refreshLayout = $(R.id.refresh_layout);
        titleBar = $(R.id.tb_title);
        tvCount = $(R.id.tv_count);
        rvDetail = $(R.id.rv_detail);
        //处理rv
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new RvAdapter(mData);
        rvDetail.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        // inject must run before count is read on the next line, or the header gets a null count.
        ERouter.getInstance().inject(this);
        tvCount.setText(count);
        page = 1;
        loadData(false);
    }

    /**
     * Fetches 20 records for page. An empty result and a failed request are handled alike, since
     * only the list is checked.
     */
    private void loadData(boolean loadMore) {
        Api.getInstance().integralBill(HTTP_TAG,page,"20",
                (list,errMsg) -> {
                    // On load-more, an empty page shows errMsg and undoes the increment, so an
                    // empty page 4 goes back to 3. On refresh the old records stay.
                    if(CollectionUtils.isEmpty(list)) {
                        if(loadMore) {
                            toastShort(errMsg);
                            page --;
                        }
                    } else {
                        // Only a first load or refresh clears mData, so page 1 replaces the list
                        // and later pages are appended after it.
                        if(!loadMore) mData.clear();
                        mData.addAll(list);
                        rvAdapter.notifyDataSetChanged();
                    }
                    //结束刷新动画
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                });
    }

    @Override
    public void initEvent() {
        //标题点击事件
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View leftIcon) {
                finish();
            }
        });
        //刷新事件
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page ++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_detail;
    }

    private class RvAdapter extends BaseQuickAdapter<IntegralBill,BaseViewHolder> {

        public RvAdapter(@Nullable List<IntegralBill> data) {
            super(R.layout.item_integral_detail_rv,data);
        }

        /**
         * Binds one record's points, description, add-time text and stage text, with no formatting
         * done here.
         */
        @Override
        protected void convert(BaseViewHolder helper,IntegralBill item) {
            //处理积分
            helper.setText(R.id.tv_get,item.plPoints);
            //处理摘要
            helper.setText(R.id.tv_abstract,item.plDesc);
            //处理日期
            helper.setText(R.id.tv_date,item.addtimetext);
            //处理标题
            helper.setText(R.id.tv_title,item.stagetext);
        }
    }

}
