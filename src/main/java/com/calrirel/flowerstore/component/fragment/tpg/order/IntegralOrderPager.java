/*
 * Shows one filtered, paged list of points orders, fetched through Api.integralOrderList into a
 * list that the RecyclerView adapter renders, with each order row holding its own nested list of
 * goods. Pull-to-refresh and each successful action set the page counter to 1 and replace the
 * list, while load-more advances the counter and appends. Each row's action button gets its label
 * from the order state during binding, and that label decides on click whether a payment or a
 * receipt confirmation starts. The fragment also listens for an order-status-changed event,
 * reloads from the first page when one arrives, and unregisters in onDestroy.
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
import com.calrirel.flowerstore.common.entity.IntegralOrderList;
import com.calrirel.flowerstore.common.helper.PayHelper;
import com.calrirel.flowerstore.common.utils.CollectionUtils;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.common.widget.pop.PopupOk;
import com.calrirel.flowerstore.component.activity.mine.integral.IntegralOrderActivity;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.calrirel.flowerstore.common.global.Const;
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

public class IntegralOrderPager extends AbsTpgFragment<IntegralOrderActivity> implements EvtObserver {
    private SmartRefreshLayout refreshLayout;
    private RvAdapter rvAdapter;
    /**
     * The same list is handed to the adapter and read by loadData and the click handlers, so an
     * adapter position is used directly as an index into it.
     */
    private List<IntegralOrderList> mDataList = new ArrayList<>();
    private String mType;
    /**
     * The 1-based number of the page most recently requested; loadData reads it, so each caller
     * adjusts it before calling.
     */
    int page;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
        refreshLayout = $(R.id.refreshLayout);
        RecyclerView recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAdapter = new RvAdapter(mDataList);
        recyclerView.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        // getArguments() must be non-null here, or this line throws; the "type" value is sent with
        // every list request.
        mType = getArguments().getString("type");
        page = 1;
        loadData(false);
    }

    /**
     * Registers the observer and attaches listeners to refreshLayout and rvAdapter, so initView
     * must already have created both.
     */
    @Override
    public void initListener() {
        EvtManager.getInstance().regist(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; loadData steps it back if the new page comes back
                // empty.
                page++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData(false);
            }
        });

        // Opens the detail route with the tapped order's id, looked up by position in mDataList.
        rvAdapter.setOnItemClickListener((adapter, view, position) -> ERouter.getInstance().with(getContext())
                .to("/activity/mine/Integral/order/detail")
                .param("orderId", mDataList.get(position).pointOrderid).go());

        rvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IntegralOrderList orderList = (IntegralOrderList) adapter.getItem(position);
                // Stops before any field of a missing or empty item at that position is read.
                if (LEmptyTool.isEmpty(orderList)) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_order:
                        // The action is chosen by the button's current text, which convert sets
                        // from the order state: "去支付" for state "10" and "确认收货" for state "30". If
                        // a label changes in convert but not here, the tap falls through both
                        // cases and does nothing.
                        switch (((TextView) view).getText().toString()) {
                            case "去支付":
                                // Payment uses the order's total price and order number; on
                                // success the list reloads from page 1 so the order shows its new
                                // state, and on error only the message is shown.
                                new PayHelper(getActivity(), $(R.id.ll_root), orderList.pointAllprice, orderList.pointOrdersn, Const.POINT_PAY)
                                        .show(new PayHelper.OnPayFinishedListener() {
                                            @Override
                                            public void onSuccess() {
                                                LToast.normal("支付成功");
                                                page = 1;
                                                loadData(false);
                                            }

                                            @Override
                                            public void onError(String msg) {
                                                LToast.normal(msg);
                                            }
                                        });
                                break;

                            case "确认收货":
                                // 确认收货
                                PopupOk popupOk = new PopupOk(getActivity(), "",
                                        "您确认收货吗？");
                                popupOk.showPopupWindow();
                                // The confirmation request is sent only after the user accepts the
                                // popup, with a loading indicator shown for the duration of the
                                // call.
                                popupOk.setOnOkClickLisenter(() -> {
                                    loading("正在验证...");
                                    Api.getInstance().confirmIntegralOrder(HTTP_TAG,
                                            orderList.pointOrderid, (success, msg) -> {
                                                // The loading indicator and the popup are both
                                                // closed and the server message is shown whatever
                                                // the outcome; the list reloads only when success is
                                                // true.
                                                dismiss();
                                                popupOk.dismiss();
                                                toastShort(msg);
                                                if (success) {
                                                    page = 1;
                                                    loadData(false);
                                                }
                                            });
                                });
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * True adds the result to the list (load more);
     * false clears the list and replaces it. Callers set page first, so page must already be 1
     * before passing false.
     */
    final void loadData(boolean loadMore) {
        Api.getInstance().integralOrderList(HTTP_TAG, page, "12", mType,
                (list, msg) -> {
                    // An empty reply is handled differently depending on whether this load was a
                    // load-more or a refresh.
                    if (CollectionUtils.isEmpty(list)) {
                        if (loadMore) {
                            // Undoes the increment from onLoadMore so the next load-more asks for
                            // the same page again; for example, with pages 1 and 2 shown, page
                            // goes from 2 to 3, page 3 comes back empty, and page returns to 2.
                            page--;
                            toastShort(msg);
                        } else {
                            // On a refresh, an empty reply switches the page to its empty state
                            // and leaves mDataList unchanged.
                            tpgEmpty();
                        }
                    } else {
                        // Refresh results replace the current rows; load-more results are added
                        // after them.
                        if (!loadMore) {
                            mDataList.clear();
                        }
                        mDataList.addAll(list);
                        rvAdapter.notifyDataSetChanged();
                        tpgSuccess();
                    }
                    // Both indicators are finished after every reply, empty or not, so the one
                    // that started this load always stops.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                });
    }

    /**
     * Binds one order per row: the combined points-and-price amount, the order number, a state
     * label and color, the action area, and a nested goods list.
     */
    private class RvAdapter extends BaseQuickAdapter<IntegralOrderList, BaseViewHolder> {

        public RvAdapter(@Nullable List<IntegralOrderList> data) {
            super(R.layout.item_integral_order, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IntegralOrderList item) {
            // Registers tv_order so its taps reach the fragment's child-click listener.
            helper.addOnClickListener(R.id.tv_order);
            helper.setText(R.id.tv_order_amount, item.pointAllpoint + "积分 + ¥ " + item.pointAllprice);
            helper.setText(R.id.tv_order_code, "订单编号: " + item.pointOrdersn);

            // Only these five state strings set the row's label, color and action area; the action
            // area is made visible only for "10" and "30", and only those two cases set tv_order's
            // text.
            switch (item.pointOrderstate) {
                case "0":
                    // 已取消
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_gray));
                    helper.setText(R.id.tv_state, "已取消");
                    helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                    helper.getView(R.id.rl_btn_view).setVisibility(View.GONE);
                    break;

                case "10":
                    // 待付款
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.colorBlue));
                    helper.setText(R.id.tv_state, "待付款");
                    helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                    helper.getView(R.id.rl_btn_view).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_order, "去支付");
                    break;

                case "20":
                    // 待发货
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_gray));
                    helper.setText(R.id.tv_state, "待发货");
                    helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                    helper.getView(R.id.rl_btn_view).setVisibility(View.GONE);
                    break;

                case "30":
                    // 待收货
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_gray));
                    helper.setText(R.id.tv_state, "待收货");
                    helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                    helper.getView(R.id.rl_btn_view).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_order, "确认收货");
                    break;

                case "40":
                    // 已完成
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_gray));
                    helper.setText(R.id.tv_state, "已完成");
                    helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                    helper.getView(R.id.rl_btn_view).setVisibility(View.GONE);
                    break;

            }
            // A new goods adapter is created on every bind, so the nested list shows this order's
            // goodsList even when the row view is reused.
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(new RvChildAdapter(item.goodsList));
            // Row views are recycled, so the divider is added only while the nested list has none;
            // adding one on every bind would stack dividers.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new RvDivider.Builder(getContext()).widthDp(0.5f)
                        .color(getResources().getColor(R.color.colorLine)).build());
            }
        }
    }

    /**
     * Binds one goods entry with its image, name, points, extra price and quantity.
     */
    private class RvChildAdapter extends BaseQuickAdapter<IntegralOrderList.Goods, BaseViewHolder> {

        public RvChildAdapter(@Nullable List<IntegralOrderList.Goods> data) {
            super(R.layout.item_integral_order_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IntegralOrderList.Goods item) {
            ImgUtils.load(helper.getView(R.id.iv_goods_img), item.pointGoodsimageSmall);
            helper.setText(R.id.tv_goods_name, item.pointGoodsname);
            helper.setText(R.id.tv_goods_integral, item.pointGoodspoints + "积分");
            helper.setText(R.id.tv_goods_price, "+ ¥" + item.pointNeedPrice);
            helper.setText(R.id.tv_count, "x " + item.pointGoodsnum + "件");
        }
    }

    @Override
    public void notifyEvt(int code, @Nullable Bundle arg) {
        // Every event code and argument leads to the same full reload from page 1.
        page = 1;
        loadData(false);
    }

    @Override
    public int[] getEvtCode() {
        // INTEGRAL_ORDER_STATUS_CHANGED is the only event code this observer returns.
        return new int[]{EvtCodeConst.INTEGRAL_ORDER_STATUS_CHANGED};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps events from triggering reloads in a fragment that has been
        // destroyed.
        EvtManager.getInstance().unRegist(this);
    }
}
