/*
 * Shows a paged list of orders of one type and handles deleting, paying, confirming receipt, and
 * opening detail and comment screens. The type is read from the fragment arguments in initData.
 * The page number and the shared mOrderItems list are used by refresh, load-more, the action
 * callbacks and event notifications, which all reload through loadData. A plain load replaces the
 * list, while a load-more appends to it. Events are registered in initListener and unregistered in
 * onDestroy. Each row's orderState picks its label and button, and each row nests its own goods
 * adapter.
 */
package com.calrirel.flowerstore.component.fragment.tpg.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.OrderItem;
import com.calrirel.flowerstore.common.helper.PayHelper;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.common.widget.pop.PopupOk;
import com.calrirel.flowerstore.component.activity.mine.OrderActivity;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.ImgUtils;
import com.zxl.zlibrary.tool.LEmptyTool;
import com.zxl.zlibrary.tool.LToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderPager extends AbsTpgFragment<OrderActivity> implements EvtObserver {

    private SmartRefreshLayout refreshLayout;

    /**
     * This is the same list instance given to RvAdapter, so in-place changes followed by
     * notifyDataSetChanged update the view; reassigning it would detach the adapter.
     */
    private List<OrderItem> mOrderItems = new ArrayList<>();
    private String mType;
    /**
     * One-based page number. It is advanced before a load-more and rolled back when that page
     * comes back empty.
     */
    private int mCurrentPage = 1;
    RvAdapter mRvAdapter;
    private int mLastUpdateNum = -1;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
         refreshLayout = $(R.id.refreshLayout);
        RecyclerView recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps mOrderItems directly rather than holding its own data.
        mRvAdapter = new RvAdapter(mOrderItems);
        recyclerView.setAdapter(mRvAdapter);
    }

    @Override
    public void initData() {
        // Arguments must be set with a "type" entry before this runs; the value is passed
        // unchanged to every orderList request.
        mType = getArguments().getString("type");
        mCurrentPage = 1;
        loadData(false);
    }

    /**
     * With isMore false, a non-empty result clears and replaces the rows, and an empty one
     * switches to the empty state. With isMore true, rows are appended, and an empty result toasts
     * msg and decrements mCurrentPage. Example: on page 2, load-more moves to 3; if page 3 is
     * empty it returns to 2, so the next pull asks for page 3 again.
     */
    final void loadData(boolean isMore) {
        Api.getInstance().orderList(HTTP_TAG, mCurrentPage, mType,(orderItems, msg) -> {
            if (orderItems != null && orderItems.size() > 0) {

                    // Clearing happens only once new rows have arrived, so a plain reload that
                    // returns nothing leaves the old rows in the list.
                    if(!isMore) mOrderItems.clear();

                mOrderItems.addAll(orderItems);
                mRvAdapter.notifyDataSetChanged();
                tpgSuccess();
            } else {
                if (isMore) {
                    toastShort(msg);
                    mCurrentPage--;
                } else {
                    tpgEmpty();
                }
            }
            // Both finish calls run whichever gesture started the load, so the indicator stops on
            // success and on an empty result.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        });
    }

    @Override
    public void initListener() {
        // Paired with unRegist in onDestroy; getEvtCode decides which codes reach notifyEvt.
        EvtManager.getInstance().regist(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; loadData undoes this if the page is
                // empty.
                mCurrentPage++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                loadData(false);
            }
        });
        mRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderItem orderItem = (OrderItem) adapter.getItem(position);
                // Guards against a missing item at the tapped position.
                if (LEmptyTool.isEmpty(orderItem)) return;
                ERouter.getInstance().with(getActivity()).to("/activity/order/order/detail")
                        .param("orderId", orderItem.orderId).go();
            }
        });
        mRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final OrderItem orderItem = (OrderItem) adapter.getItem(position);
                if (LEmptyTool.isEmpty(orderItem)) return;
                switch (view.getId()) {
                    case R.id.iv_delete: {
                        PopupOk popUp = new PopupOk(getActivity(), "提示", "确认删除该订单？");
                        popUp.showPopupWindow();
                        popUp.setOnOkClickLisenter(() -> {
                            // The index is looked up again when the server answers, because the
                            // list may have been reloaded while the dialog was open; if the order
                            // is gone, nothing is removed.
                            Api.getInstance().deleteOrder(HTTP_TAG, orderItem.orderId, (success, msg) -> {
                                toastShort(msg);
                                if (success) {
                                    int index = mOrderItems.indexOf(orderItem);
                                    if (index >= 0) mRvAdapter.remove(index);
                                }
                                popUp.dismiss();

                            });
                        });
                        break;
                    }

                    case R.id.tv_order:
                        // The action is chosen by the button's current text, which convert sets
                        // from orderState, so these strings must match the ones set there.
                        String str = ((TextView) view).getText().toString();
                        switch (str) {
                            case "去支付":
                                // After a successful payment, the list is reloaded from the first
                                // page so the order's new state is shown.
                                PayHelper.get(getActivity(), $(R.id.ll_root), orderItem.orderAmount,orderItem.paySn).show(new PayHelper.OnPayFinishedListener() {
                                    @Override
                                    public void onSuccess() {
                                        LToast.normal("支付成功");
                                        mCurrentPage = 1;
                                        loadData(false);
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        LToast.normal(errorMsg);
                                    }

                                });
                                break;
                            case "确认收货": {
                                PopupOk popUp = new PopupOk(getActivity(), "", "您确认收货吗？");
                                popUp.showPopupWindow();
                                popUp.setOnOkClickLisenter(() -> {
                                    // The progress dialog opened here is closed by dismiss() in
                                    // the callback, whether or not the request succeeded.
                                    loading("正在验证...");
                                    Api.getInstance().confirmOrder(HTTP_TAG, orderItem.orderId, (success, msg) -> {
                                        dismiss();
                                        popUp.dismiss();
                                        toastShort(msg);
                                        if(success) {
                                            mCurrentPage = 1;
                                            loadData(false);
                                        }
                                    });
                                });
                                break;
                            }
                            case "评价晒单":
                                toastShort(orderItem.goods.get(0).goodsId +"......"+ orderItem.orderId);
                                break;
                        }
                        break;
                }
            }
        });


    }

    @Override
    public void notifyEvt(int evtCode, Bundle evtInfo) {
        // Reloads from the first page without load-more, so the fetched page replaces the list.
        mCurrentPage = 1;
        loadData(false);
    }

    @Override
    public int[] getEvtCode() {
        // Either an order-status change or a goods comment triggers a full reload through
        // notifyEvt.
        return new int[]{EvtCodeConst.ORDER_STATUS_CHANGED, EvtCodeConst.GOODS_COMMENT};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EvtManager.getInstance().unRegist(this);
    }

    /**
     * Binds one order per row. Child clicks are routed to the listener registered in initListener.
     */
    class RvAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {
        public RvAdapter(@Nullable List<OrderItem> data) {
            super(R.layout.item_order, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderItem item) {
            // Registering these child views is what lets onItemChildClick receive taps on the
            // delete icon and the action button.
            helper.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.tv_order);

            // "0" means cancelled and "40" completed; both show the delete icon and no button.
            // "10" shows "去支付". "20" shows no button and reads refunding when ifLock is set. "30"
            // shows "确认收货" and reads returning when ifLock is set.
            switch (item.orderState) {
                case "0":
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_gray));
                    helper.setText(R.id.tv_state, "已取消");
                    helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rl_btn_view).setVisibility(View.GONE);
                    break;
                case "10":
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.colorBlue));
                    helper.setText(R.id.tv_state, "待付款");
                    helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                    helper.getView(R.id.rl_btn_view).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_order, "去支付");
                    break;
                case "20":
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_gray));
                    if (item.ifLock) {
                        helper.setText(R.id.tv_state, "退款中...");
                    } else {
                        helper.setText(R.id.tv_state, "待发货");
                    }
                    helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                    helper.getView(R.id.rl_btn_view).setVisibility(View.GONE);

                    break;

                case "30":
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_gray));
                    if (item.ifLock) {
                        helper.setText(R.id.tv_state, "退货中...");
                    } else {
                        helper.setText(R.id.tv_state, "待收货");
                    }
                    helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                    helper.getView(R.id.rl_btn_view).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_order, "确认收货");
                    break;
                case "40":
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_gray));
                    helper.setText(R.id.tv_state, "已完成");
                    helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rl_btn_view).setVisibility(View.GONE);

                    break;
                default:
                    break;
            }

            helper.setText(R.id.tv_store, item.storeName).addOnClickListener(R.id.recyclerView);
            helper.setText(R.id.tv_order_amount, "￥" + item.orderAmount);
            // Counts goods entries, not units: two entries with goodsNum 3 and 1 show "共2件".
            helper.setText(R.id.tv_order_info, "共" + item.goods.size() + "件商品，合计");
            helper.setText(R.id.tv_yf, "（含运费￥" + item.shippingFee + "）");
            //商品适配器
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // A new child adapter is built on every bind, so the nested list always reflects the
            // order now bound to this recycled row.
            RvChildAdapter rvChildAdapter = new RvChildAdapter(item);
            recyclerView.setAdapter(rvChildAdapter);
            // Rows are recycled, so without this check each bind would add another divider to the
            // same nested list.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new RvDivider.Builder(getContext()).widthDp(0.5f).color(getResources().getColor(R.color.colorLine)).build());
            }
            // Tapping a goods row opens the same order detail screen as tapping the order row
            // itself.
            rvChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ERouter.getInstance().with(getActivity()).to("/activity/order/order/detail")
                            .param("orderId", item.orderId).go();
                }
            });
        }
    }


    /**
     * Lists the goods of one order. It keeps the whole order so each goods row can read the order
     * state and its sibling goods.
     */
    private class RvChildAdapter extends BaseQuickAdapter<OrderItem.Goods, BaseViewHolder> {

        private OrderItem mOrder;

        public RvChildAdapter(OrderItem item) {
            super(R.layout.item_order_goods, item.goods);
            mOrder = item;
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderItem.Goods items) {
            if (LEmptyTool.isEmpty(items)) return;
            ImgUtils.load(helper.getView(R.id.iv_goods_img), items.goodsImageUrl);
            helper.setText(R.id.tv_goods_name, items.goodsName);
            helper.setText(R.id.tv_goods_price, "￥" + items.goodsPrice);
            helper.setText(R.id.tv_count, "x " + items.goodsNum + "件");
            // The comment button shows only for completed orders, state "40"; every other state
            // hides it.
            helper.getView(R.id.tv_comment).setVisibility("40".equals(mOrder.orderState) ? View.VISIBLE : View.GONE);

            if ("40".equals(mOrder.orderState)) {
                helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
                // "0" means not yet reviewed, and the button opens the comment screen with this
                // goods entry.
                if ("0".equals(items.isEvaluate)) {
                    helper.setText(R.id.tv_comment, "评价晒单");
                    helper.getView(R.id.tv_comment).setOnClickListener(v -> {
                        ERouter.getInstance().with(getActivity()).to("/activity/order/post/comment")
                                .param("orderId",mOrder.orderId).param("mGoods", items)
                                .go();
                    });
                } else if ("1".equals(items.isEvaluate)) {
                    // A follow-up review button is hidden while any goods entry in the same order
                    // is still unreviewed. Example: A is "1" and B is "0", so A's button is hidden
                    // while B shows "评价晒单".
                    for (OrderItem.Goods mGoods:mOrder.goods){
                        if ("0".equals(mGoods.isEvaluate)){
                            helper.getView(R.id.tv_comment).setVisibility(View.GONE);
                        }
                    }
                    helper.setText(R.id.tv_comment, "追加评价");


                    helper.getView(R.id.tv_comment).setOnClickListener(v -> {
                        ERouter.getInstance().with(getActivity()).to("/activity/order/post/again/comment")
                                .param("orderId",mOrder.orderId).param("goodsId", items.goodsId)
                                .go();
                    });
                } else {
                    // Any isEvaluate value other than "0" or "1" shows "已评价" and attaches no new
                    // click listener.
                    helper.setText(R.id.tv_comment, "已评价");
                }
            }else {
                helper.getView(R.id.tv_comment).setVisibility(View.GONE);
            }
        }
    }
}
