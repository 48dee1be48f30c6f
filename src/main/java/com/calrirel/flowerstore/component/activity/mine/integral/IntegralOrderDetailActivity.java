/*
 * Shows one points-exchange order and lets the user act on it. initData injects orderId from the
 * routing intent. loadData fetches the order and then calls sync, which fills the header, the
 * goods list and the state-dependent bottom buttons. Both bottom buttons decide what to do from
 * their current label text, so the labels that sync sets choose whether a click confirms receipt,
 * opens payment or opens the logistics page. mGoodsList is the same list instance the adapter was
 * built on, and it is refilled in place.
 */
package com.calrirel.flowerstore.component.activity.mine.integral;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.IntegralOrderDetail;
import com.calrirel.flowerstore.common.helper.PayHelper;
import com.calrirel.flowerstore.common.utils.CollectionUtils;
import com.calrirel.flowerstore.common.widget.pop.PopupOk;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.calrirel.flowerstore.common.global.Const;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LToast;
import com.zxl.zlibrary.view.statusview.LStatusView;

import java.util.ArrayList;
import java.util.List;

@Router(url = "/activity/mine/Integral/order/detail")
public class IntegralOrderDetailActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    private TitleBar titleBar;
    private LStatusView statusView;
    private RecyclerView recyclerView;
    private TextView tvState;
    private TextView tvPayMoney;
    private TextView tvUserInfo;
    private TextView tvAddress;
    private TextView tvOrderSn;
    private TextView tvAddTime;
    private TextView tvAllGoodsMoney;
    private TextView tvShippingFee;
    private TextView tvAllOrderMoney;
    private TextView tvCancelOrder;
    private TextView tvPayOrder;
    private LinearLayout rlBottomView;

    /**
     * Handed to RvAdapter in initView, and sync clears and refills this same instance, so
     * notifyDataSetChanged is enough for the adapter to show the new goods.
     */
    private List<IntegralOrderDetail.OrderInfo.Goods> mGoodsList = new ArrayList<>();
    private RvAdapter rvAdapter;
    /**
     * Filled from the "orderId" intent extra when initData runs ERouter injection, then passed to
     * the detail, confirm-receipt and logistics calls.
     */
    @Autowired
    private String orderId;
    /**
     * Holds the last loaded order and stays null until the first successful load; sync and the pay
     * branch of the click listener read it.
     */
    private IntegralOrderDetail.OrderInfo mData;

    @Override
    public void initView() {

        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        // The price, freight and divider rows of the shared layout are hidden, so this screen
        // shows only the combined total in tvAllOrderMoney.
        $(R.id.rl_price).setVisibility(View.GONE);
        $(R.id.rl_freight).setVisibility(View.GONE);
        $(R.id.view).setVisibility(View.GONE);

        titleBar = $(R.id.tb_title);
        statusView = $(R.id.statusView);
        recyclerView = $(R.id.recyclerView);
        tvState = $(R.id.tv_state);
        tvPayMoney = $(R.id.tv_pay_money);
        tvUserInfo = $(R.id.tv_user_info);
        tvAddress = $(R.id.tv_address);
        tvOrderSn = $(R.id.tv_order_sn);
        tvAddTime = $(R.id.tv_add_time);
        tvAllGoodsMoney = $(R.id.tv_all_goods_money);
        tvShippingFee = $(R.id.tv_shipping_fee);
        tvAllOrderMoney = $(R.id.tv_all_order_money);
        tvCancelOrder = $(R.id.tv_cancel_order);
        tvPayOrder = $(R.id.tv_pay_order);
        rlBottomView = $(R.id.rl_bottom_view);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new RvAdapter(mGoodsList);
        recyclerView.setAdapter(rvAdapter);

        // The loading view stays until loadData's callback switches to the success or empty view.
        statusView.onLoadingView();
    }


    @Override
    public void initData() {
        // Injection has to happen before loadData, because the request reads orderId.
        ERouter.getInstance().inject(this);

        loadData();
    }

    private void loadData() {
        Api.getInstance().integralOrderDetail(HTTP_TAG, orderId, (detail, s) -> {
            // A failed request or a null orderInfo shows the empty view. Its refresh listener reloads
            // the order.
            if (detail != null && detail.orderInfo != null) {
                mData = detail.orderInfo;
                sync();
                statusView.onSuccessView();
            } else {
                statusView.onEmptyView();
            }
        });
    }

    private void sync() {
        // A null or empty goods list leaves the previously shown items in place rather than
        // clearing them.
        if (!CollectionUtils.isEmpty(mData.goodsList)) {
            mGoodsList.clear();
            mGoodsList.addAll(mData.goodsList);
            rvAdapter.notifyDataSetChanged();
        }

        tvUserInfo.setText(mData.addressInfo.pointTruename + "    " + mData.addressInfo.pointMobphone);
        tvAddress.setText(mData.addressInfo.pointAddress);
        tvOrderSn.setText("订单编号：" + mData.pointOrdersn);
        tvAddTime.setText("下单时间：" + mData.pointAddtime);
        // For example, pointAllpoint 500 and pointAllprice 9.9 give "总计：500积分 + ￥9.9".
        tvAllOrderMoney.setText("总计：" + mData.pointAllpoint + "积分 + ￥" + mData.pointAllprice);
        // The state code sets the status text, shows or hides the paid amount, and sets which
        // bottom buttons show and how they are labelled. The click listeners in initEvent then act
        // on those labels. Any code not listed here leaves the views as they were.
        switch (mData.pointOrderstate) {
            case "40":
                //已收货
                tvPayMoney.setVisibility(View.GONE);
                tvState.setText("已收货");
                // Relabelling the left button to "查看物流" makes its click open the logistics page.
                tvCancelOrder.setText("查看物流");
                tvPayOrder.setVisibility(View.GONE);
                break;
            case "0":
                //已取消
                tvPayMoney.setVisibility(View.GONE);
                tvState.setText("已取消");
                tvPayOrder.setVisibility(View.GONE);
                tvCancelOrder.setVisibility(View.GONE);
                break;
            case "10":
                tvPayMoney.setVisibility(View.VISIBLE);
                tvState.setText("等待付款");
                // Awaiting payment: the amount due is shown, and the pay button is left as it is.
                tvPayMoney.setText("需付款: " + mData.pointAllpoint + "积分 + ￥" + mData.pointAllprice);
                tvCancelOrder.setVisibility(View.GONE);
                break;
            case "20":
                tvPayMoney.setVisibility(View.VISIBLE);
                tvPayMoney.setText("实付款：" + mData.pointAllpoint + "积分 + ￥" + mData.pointAllprice);
                tvPayOrder.setVisibility(View.GONE);
                tvCancelOrder.setVisibility(View.GONE);
                tvState.setText("待发货");
                break;
            case "30":
                tvPayMoney.setVisibility(View.VISIBLE);
                tvState.setText("待收货");
                tvPayMoney.setText("实付款：" + mData.pointAllpoint + "积分 + ￥" + mData.pointAllprice);
                // In transit: the right button becomes confirm receipt and the left one becomes
                // view logistics, matching the cases in initEvent. The later tvState text replaces
                // the one set above.
                tvPayOrder.setText("确认收货");
                tvCancelOrder.setText("查看物流");
                tvState.setText("待收货...");
                break;
            default:
                break;
        }
    }

    @Override
    public void initEvent() {

        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener(){
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });

        // A refresh from the empty view shows loading again and repeats the request.
        statusView.setOnViewRefreshListener(() -> {
            statusView.onLoadingView();
            loadData();
        });

        tvPayOrder.setOnClickListener(view -> {
            // The switch matches on the visible label, so a click on a label that no case matches
            // does nothing.
            switch (tvPayOrder.getText().toString()) {
                case "确认收货":
                    PopupOk ok = new PopupOk(this, "", "您确认收货吗？");
                    ok.showPopupWindow();
                    ok.setOnOkClickLisenter(() -> {
                        // The loading dialog and the confirmation popup both stay open until the
                        // API callback dismisses them.
                        loading("验证中...");
                        Api.getInstance().confirmIntegralOrder(HTTP_TAG, orderId, (success, s) -> {
                            dismiss();
                            ok.dismiss();
                            toastShort(s);
                            // On success the order is reloaded so sync redraws it for the new
                            // state, and observers of INTEGRAL_ORDER_STATUS_CHANGED are notified.
                            if (success) {
                                loadData();
                                EvtManager.getInstance().notifyEvt(EvtCodeConst.INTEGRAL_ORDER_STATUS_CHANGED);
                            }
                        });
                    });
                    break;
                case "去支付":
                    // Pays the cash part, pointAllprice, against the order number under the
                    // POINT_PAY type, with the popup anchored on ll_root.
                    PayHelper payHelper = new PayHelper(this, $(R.id.ll_root), mData.pointAllprice, mData.pointOrdersn, Const.POINT_PAY);
                    payHelper.show(new PayHelper.OnPayFinishedListener() {
                        @Override
                        public void onSuccess() {
                            LToast.normal("支付成功");
                            EvtManager.getInstance().notifyEvt(EvtCodeConst.INTEGRAL_ORDER_STATUS_CHANGED);
                            // After payment the screen closes instead of reloading, and the event
                            // lets other registered screens update.
                            finish();
                        }

                        @Override
                        public void onError(String errorInfo) {
                            LToast.normal(errorInfo);
                        }
                    });
                    break;
            }
        });

        tvCancelOrder.setOnClickListener(view -> {
            switch (tvCancelOrder.getText().toString()) {
                case "查看物流":
                    ERouter
                            .getInstance()
                            .with(this)
                            .to("/activity/order/logistics")
                            .param("pointOrderId", orderId)
                            .go();
                    break;
            }
        });
    }


    /**
     * Binds each goods row from the shared mGoodsList.
     */
    private class RvAdapter extends BaseQuickAdapter<IntegralOrderDetail.OrderInfo.Goods, BaseViewHolder> {

        public RvAdapter(@Nullable List<IntegralOrderDetail.OrderInfo.Goods> data) {
            super(R.layout.item_integral_order_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IntegralOrderDetail.OrderInfo.Goods item) {
            ImgUtils.load(helper.getView(R.id.iv_goods_img), item.pointGoodsimageSmall);
            helper.setText(R.id.tv_goods_name, item.pointGoodsname);
            // For example, pointGoodspoints 200, pointNeedPrice 5 and pointGoodsnum 2 show as
            // "200积分", "+ ¥5" and "x 2件".
            helper.setText(R.id.tv_goods_integral, item.pointGoodspoints + "积分");
            helper.setText(R.id.tv_goods_price, "+ ¥" + item.pointNeedPrice);
            helper.setText(R.id.tv_count, "x " + item.pointGoodsnum + "件");
        }
    }
}
