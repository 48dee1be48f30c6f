/*
 * Lists the user's refund records page by page in a refreshable list. Each card shows store,
 * state, time, amount and a nested list of goods. initData and pull-to-refresh set the page
 * counter to 1, and load-more increments it before loadData requests that page. loadData then
 * either replaces or appends rows in the shared refundLists. Tapping a card or one of its goods
 * opens the refund detail screen, and cards in seller state "3" show a button that opens the
 * complaint screen.
 */
package com.calrirel.flowerstore.component.fragment.tpg.refund;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.RefundList;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.component.activity.mine.refund.RefundActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;

import java.util.ArrayList;
import java.util.List;

public class RefundPager extends AbsTpgFragment<RefundActivity> {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private RvAdapter rvAdapter;

    private List<RefundList> refundLists = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refund;
    }

    @Override
    protected void initView() {
        recyclerView = $(R.id.recyclerView);
        refreshLayout = $(R.id.refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RvDivider.Builder(getContext())
                .widthDp(10.0F)
                .color(getResources().getColor(R.color.colorLine))
                .build());
        rvAdapter = new RvAdapter(refundLists);
        recyclerView.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        // Paging starts at 1, and this first load replaces the list rather than appending to it.
        page = 1;
        loadData(false);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is advanced before the request. If that page comes back empty,
                // loadData rolls it back, so the next load-more asks for the same page again.
                page++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData(false);
            }
        });

        // The position indexes refundLists, the same list the adapter displays.
        rvAdapter.setOnItemClickListener((adapter, view, position) -> ERouter.getInstance().with(getActivity())
                .to("/activity/mine/refund/detail")
                .param("refundId", refundLists.get(position).refundId)
                .interceptor("login")
                .go());
    }

    /**
     * Page number sent with the next request. It is changed only by initData, the two listener
     * methods, and loadData's rollback.
     */
    private int page;

    /**
     * isLoadMore decides between appending and replacing. For example, with page 2 shown,
     * load-more requests page 3: non-empty data is appended, while empty data sets page back to 2
     * and toasts the error text. A refresh that returns nothing shows the empty state without
     * clearing refundLists, because the list is cleared only when data arrives.
     */
    private void loadData(boolean isLoadMore) {
        Api.getInstance().refundList(HTTP_TAG, page, (data, error) -> {
            if (data != null && data.size() > 0) {
                if (!isLoadMore) {
                    refundLists.clear();
                }
                refundLists.addAll(data);
                rvAdapter.notifyDataSetChanged();
                tpgSuccess();
            } else {
                if (isLoadMore) {
                    page--;
                    toastShort(error);
                } else {
                    tpgEmpty();
                }
            }
            // Both indicators are finished on every callback, because this one method serves both
            // gestures.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        });
    }

    private class RvAdapter extends BaseQuickAdapter<RefundList, BaseViewHolder> {

        public RvAdapter(@Nullable List<RefundList> data) {
            super(R.layout.item_refund, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RefundList item) {
            helper.setText(R.id.tv_store, item.storeName);
            helper.setText(R.id.tv_state, item.sellerState);
            helper.setText(R.id.tv_add_time, item.addTime);
            helper.setText(R.id.tv_refund_amount, "退款金额：￥" + item.refundAmount);

            // A new inner layout manager and adapter are built on each bind, so a recycled card
            // shows this item's goods.
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            RvGoodsAdapter rvGoodsAdapter = new RvGoodsAdapter(item.goodsList);
            recyclerView.setAdapter(rvGoodsAdapter);

            rvGoodsAdapter.setOnItemClickListener((adapter, view, position) -> ERouter.getInstance().with(getActivity())
                    .to("/activity/mine/refund/detail")
                    .param("refundId", item.refundId)
                    .interceptor("login")
                    .go());

            // The button depends on state "3" alone and is explicitly hidden otherwise, so a
            // recycled view never keeps it visible from an earlier item.
            if (item.sellerStateV.equals("3")) {
                helper.setVisible(R.id.tv_refund_goods, true);
                helper.setText(R.id.tv_refund_goods, "平台客服");
            } else {
                helper.setVisible(R.id.tv_refund_goods, false);
            }

            // There is one destination, so no label check is needed; orderSn is passed under the
            // key orderId.
            helper.getView(R.id.tv_refund_goods).setOnClickListener(v -> ERouter.getInstance().with(getActivity())
                    .to("/activity/mine/refund/complaint")
                    .param("orderId", item.orderSn)
                    .interceptor("login")
                    .go());
        }

        private class RvGoodsAdapter extends BaseQuickAdapter<RefundList.GoodsListBean, BaseViewHolder> {

            public RvGoodsAdapter(@Nullable List<RefundList.GoodsListBean> data) {
                super(R.layout.item_refund_goods, data);
            }

            @Override
            protected void convert(BaseViewHolder helper, RefundList.GoodsListBean item) {
                ImgUtils.load(helper.getView(R.id.iv_goods_img), item.goodsImg360);
                helper.setText(R.id.tv_goods_name, item.goodsName);
            }
        }
    }
}
