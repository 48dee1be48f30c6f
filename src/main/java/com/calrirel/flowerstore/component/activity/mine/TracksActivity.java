/*
 * Shows a paged list of browsed goods from Api.browseRecord. Pull-to-refresh reloads page 1 and
 * load-more appends the next page. The LStatusView switches between loading, content and empty
 * states after each load. The title bar's left icon closes the screen. Its right text asks for
 * confirmation, clears the history on the server, then refreshes the list. Tapping a row opens
 * that goods' detail page by goodsId and closes this screen.
 */
package com.calrirel.flowerstore.component.activity.mine;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.BrowseRecord;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.common.widget.pop.PopupOk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LEmptyTool;
import com.zxl.zlibrary.tool.LTool;
import com.zxl.zlibrary.tool.LToast;
import com.zxl.zlibrary.view.statusview.LStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：历史浏览记录
 */

@Router(url = "/activity/mine/tracks")
public class TracksActivity extends AbsActivity{
    private LinearLayout mNoDataView;
    SmartRefreshLayout refreshLayout;
    private LStatusView statusView;
    private TitleBar titleBarView;
    private RecyclerView recyclerView;
    /**
     * Shared with rvAdapter and only changed in place, with notifyDataSetChanged after each
     * change, so row positions map straight to indexes here.
     */
    List<BrowseRecord> mData = new ArrayList<>();
    RvAdapter rvAdapter;
    /**
     * One-based page index: reset to 1 for replacing loads, incremented for load-more, and stepped
     * back when a load-more returns nothing.
     */
    int page = 1;
    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this,$(R.id.tb_title));
        mNoDataView=$(R.id.ll_no_data);
        refreshLayout=$(R.id.refreshLayout);
        titleBarView=$(R.id.tb_title);
        statusView=$(R.id.statusView);
        recyclerView=$(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter=new RvAdapter(mData);
        // finish() right after navigating removes this screen, so backing out of the detail page
        // does not return here.
        rvAdapter.setOnItemClickListener((adapter,view,position)->{
            ERouter.getInstance()
                    .with(this)
                    .to("/activity/shopping/goods/detail")
                    .param("goodsId",mData.get(position).goodsId)
                    .go();
            finish();
        });
        recyclerView.setAdapter(rvAdapter);
        // Half-dp dividers in colorLine separate the rows.
        RvDivider itemDecoration = new RvDivider.Builder(LTool.getContext())
                .widthDp(.5f)
                .color(getResources().getColor(R.color.colorLine))
                .build();
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void initData() {
        page=1;
        // The loading state is shown only for this first load; later refreshes rely on the refresh
        // header instead.
        statusView.onLoadingView();
        loadData(false);
    }

    /**
     * With loadmore false, the results replace mData; with true, they are appended. A non-empty
     * reply switches statusView to content.
     */
    private void loadData(boolean loadmore) {
        Api.getInstance().browseRecord(HTTP_TAG, page, (enties, msg) -> {
            if (enties != null && enties.size() > 0) {//请求数据成功
                if(!loadmore)
                    mData.clear();
                mData.addAll(enties);
                rvAdapter.notifyDataSetChanged();
                statusView.onSuccessView();
            }else {
                // An empty page during load-more keeps the rows and undoes the increment: if page
                // 4 is empty, page returns to 3, so the next attempt asks for 4 again.
                if(loadmore) {
                    toastShort(msg);
                    page--;
                }else {
                    // On an empty replacing load, the list is emptied and the empty view is shown.
                    mData.clear();
                    rvAdapter.notifyDataSetChanged();
                    statusView.onEmptyView();
                }
            }
            // Both indicators are finished on every reply, whichever gesture started the request.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        });
    }

    @Override
    public void initEvent() {
        titleBarView.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }

            @Override
            public void rightTextClick(View view) {
                PopupOk popupOk=new PopupOk(TracksActivity.this,"提示","您确定要清空记录吗？");
                popupOk.showPopupWindow();
                popupOk.setOnOkClickLisenter(() -> {
                    // With no records loaded, the dialog just closes with a notice and no request
                    // is sent.
                    if(LEmptyTool.isEmpty(mData)){
                        LToast.normal("暂无浏览记录");
                        popupOk.dismiss();
                        return;
                    }
                    Api.getInstance().clearBrowseRecord(HTTP_TAG,(success, msg)->{
                        // On success, the local rows are cleared and autoRefresh triggers
                        // onRefresh, reloading page 1, which then shows the empty view. The dialog
                        // is dismissed only on success, so after a failure it stays open.
                        if(success){
                            mData.clear();
                            rvAdapter.notifyDataSetChanged();
                            refreshLayout.autoRefresh();
                            popupOk.dismiss();
                        }
                    });
                });
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments before requesting; loadData rolls the page back if it comes back
                // empty.
                page++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                loadData(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracks;
    }

    class RvAdapter extends BaseQuickAdapter<BrowseRecord, BaseViewHolder> {


        public RvAdapter(@Nullable List<BrowseRecord> data) {
            super(R.layout.item_linear_goods, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, BrowseRecord item) {
            helper.setText(R.id.tv_goods_title, item.goodsName);
            helper.setText(R.id.tv_goods_descr,item.goodsJingle);
            helper.setText(R.id.tv_goods_price, "￥" + item.goodsPrice);
            helper.setText(R.id.tv_sale_count, "销量：" + item.goodsSalenum);
            helper.setText(R.id.tv_store, item.storeName);
            ImgUtils.load(helper.getView(R.id.iv_photo), item.goodsImage);
        }
    }
}
