/*
 * Shows the user's refunded goods in a refreshable list, one card per refund, each with its own
 * nested list of goods. initView builds the RecyclerView and adapter over refundGoodsList.
 * initData, every pull-to-refresh or load-more gesture, and every DELIVER_GOODS event call
 * loadData, which replaces the shared list wholesale and notifies the adapter. Tapping a card or
 * any goods row inside it opens the refund detail screen for that refund. Each card's action
 * button routes to either return shipping or a complaint screen, depending on the label it
 * currently shows.
 */
package com.calrirel.flowerstore.component.fragment.tpg.refund;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.RefundGoods;
import com.calrirel.flowerstore.component.activity.mine.refund.RefundActivity;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.ImgUtils;

import java.util.ArrayList;
import java.util.List;

public class RefundGoodsPager extends AbsTpgFragment<RefundActivity> implements EvtObserver {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private RvAdapter rvAdapter;

    /**
     * Backing list shared with rvAdapter. loadData changes it in place rather than assigning a new
     * list, so the adapter keeps showing this same instance.
     */
    private List<RefundGoods> refundGoodsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refund;
    }

    @Override
    protected void initView() {
        recyclerView = $(R.id.recyclerView);
        refreshLayout = $(R.id.refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdapter = new RvAdapter(refundGoodsList);
        recyclerView.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        // The request carries no page number, so refresh and load-more both fetch everything.
        // Non-empty data replaces the current rows. Null or empty data switches to the empty state
        // and leaves refundGoodsList as it was.
        Api.getInstance().refundGoodsList(HTTP_TAG, (data, error) -> {
            if (data != null && data.size() > 0) {
                refundGoodsList.clear();
                refundGoodsList.addAll(data);
                rvAdapter.notifyDataSetChanged();
                tpgSuccess();
            } else {
                tpgEmpty();
            }
            // Both indicators are finished whichever gesture started the call, so neither spinner
            // keeps running, including when the request returns nothing.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        });
    }

    @Override
    public void initListener() {
        // Pairs with unRegist in onDestroy; while registered, notifyEvt receives the codes
        // returned by getEvtCode.
        EvtManager.getInstance().regist(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // There is no paging here, so load-more repeats the full reload, which replaces
                // rows rather than appending them.
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });

        // The position indexes refundGoodsList directly, which lines up with the adapter because
        // both hold the same list.
        rvAdapter.setOnItemClickListener((adapter, view, position) -> ERouter.getInstance().with(getActivity())
                .to("/activity/mine/refund/detail")
                .param("refundId", refundGoodsList.get(position).refundId)
                .interceptor("login")
                .go());
    }

    private int page;
    private int lastUpdate = -1;

    @Override
    public void notifyEvt(int code, Bundle bundle) {
        // Any subscribed event triggers a full reload, whatever its code or bundle.
        loadData();
    }

    @Override
    public int[] getEvtCode() {
        // DELIVER_GOODS is the only code subscribed.
        return new int[]{EvtCodeConst.DELIVER_GOODS};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EvtManager.getInstance().unRegist(this);
    }

    private class RvAdapter extends BaseQuickAdapter<RefundGoods, BaseViewHolder> {

        public RvAdapter(@Nullable List<RefundGoods> data) {
            super(R.layout.item_refund, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RefundGoods item) {
            helper.setText(R.id.tv_store, item.storeName);
            helper.setText(R.id.tv_state, item.sellerState);
            helper.setText(R.id.tv_add_time, item.addTime);
            helper.setText(R.id.tv_refund_amount, "退款金额：￥" + item.refundAmount);

            // First visibility pass: the button shows only when sellerStateV is "2" and
            // goodsStateV is "1". The block further down can force it visible for state "3". Both
            // fields are compared by calling equals on them, so they must be non-null.
            helper.setVisible(R.id.tv_refund_goods, item.sellerStateV.equals("2") && item.goodsStateV.equals("1"));

            // A fresh layout manager and inner adapter are built on every bind, so a recycled card
            // shows this refund's goods and not the previous one's.
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            RvGoodsAdapter rvGoodsAdapter = new RvGoodsAdapter(item.goodsList);
            recyclerView.setAdapter(rvGoodsAdapter);

            // Inner goods rows open the same detail screen as the card itself, using the outer
            // item's refundId.
            rvGoodsAdapter.setOnItemClickListener((adapter, view, position) -> ERouter.getInstance().with(getActivity())
                    .to("/activity/mine/refund/detail")
                    .param("refundId", item.refundId)
                    .interceptor("login")
                    .go());

            helper.getView(R.id.tv_refund_goods).setOnClickListener(v -> {
                // The route is chosen from the label at click time, and that label is set below.
                // For example, a card with sellerStateV "3" carries the platform-service label and
                // opens the complaint screen, passing orderSn as orderId.
                switch (((TextView)v).getText().toString()) {
                    case "退货发货":
                        ERouter.getInstance().with(getActivity()).to("/activity/refund/deliver")
                                .param("refundId", item.refundId)
                                .interceptor("login")
                                .go();
                        break;

                    case "平台客服":
                        ERouter.getInstance().with(getActivity()).to("/activity/mine/refund/complaint")
                                .param("orderId", item.orderSn)
                                .interceptor("login")
                                .go();
                        break;
                }
            });

            // State "3" overrides the earlier visibility and relabels the button for the complaint
            // route. Every other state keeps the visibility decided above and gets the
            // return-shipping label.
            if (item.sellerStateV.equals("3")) {
                helper.setVisible(R.id.tv_refund_goods, true);
                helper.setText(R.id.tv_refund_goods, "平台客服");

            } else {
                helper.setText(R.id.tv_refund_goods, "退货发货");
            }
        }

        private class RvGoodsAdapter extends BaseQuickAdapter<RefundGoods.GoodsListBean, BaseViewHolder> {

            public RvGoodsAdapter(@Nullable List<RefundGoods.GoodsListBean> data) {
                super(R.layout.item_refund_goods, data);
            }

            @Override
            protected void convert(BaseViewHolder helper, RefundGoods.GoodsListBean item) {
                ImgUtils.load(helper.getView(R.id.iv_goods_img), item.goodsImg360);
                helper.setText(R.id.tv_goods_name, item.goodsName);
            }
        }
    }
}
