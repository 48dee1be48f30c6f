/*
 * Shows one order's details and the actions allowed for its state. initData injects orderId from
 * the launching intent and then calls loadData, which refills the shared goods list, fills the
 * header texts and sets each action button's label and visibility from order_state. The three
 * action buttons choose what to do by their current label text, so the labels written in loadData
 * also select the click behaviour. Successful delete, pay, cancel or confirm either reloads or
 * broadcasts ORDER_STATUS_CHANGED. The activity itself listens only for GOODS_COMMENT, which
 * triggers a reload, and it unregisters in onDestroy.
 */
package com.calrirel.flowerstore.component.activity.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.OrderDetail;
import com.calrirel.flowerstore.common.helper.PayHelper;
import com.calrirel.flowerstore.common.widget.pop.PopupOk;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LEmptyTool;
import com.zxl.zlibrary.tool.LToast;
import com.zxl.zlibrary.view.statusview.LStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页
 */
@Router(url = "/activity/order/order/detail")
public class OrderDetailActivity extends AbsActivity implements EvtObserver {
  private TitleBar   titleBar;
  private LStatusView    statusView;
  private RecyclerView     recyclerView;

  private TextView   tvState;
  private TextView     tvPayMoney;
  private TextView    tvUserInfo;
  private TextView     tvAddress;
  private TextView     tvOrderSn;
  private TextView     tvAddTime;
  private TextView     tvAllGoodsMoney;
  private TextView     tvDeleteOrder;
  private TextView     tvShippingFee;
  private TextView     tvAllOrderMoney;
  private TextView      tvCancelOrder;
  private TextView      tvPayOrder;
  private LinearLayout rlBottomView;
  private RelativeLayout rlTicket;
  private TextView     tvTicket;

  /**
   * Filled from the intent extra "orderId" by the router injection in initData; every request and
   * every route from this screen passes it on.
   */
  @Autowired
  private String orderId;
  /**
   * Stays null until the first successful load; the pay handler and the adapter's convert
   * dereference it.
   */
  private OrderDetail mOrder;
  private RvChildAdapter     rvChildAdapter;
  /**
   * The adapter holds this same list instance, so loadData refills it in place and then calls
   * notifyDataSetChanged; assigning a new list here would disconnect the adapter.
   */
  private List<OrderDetail.GoodsListBean> mData = new ArrayList<>();

  @Override public int getLayoutId() {
    return R.layout.activity_order_detail;
  }

  @Override public void initView() {
    StatusBarUtils.darkMode(this);
    StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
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
    tvDeleteOrder = $(R.id.tv_delete_order);
    tvCancelOrder = $(R.id.tv_cancel_order);
    tvPayOrder = $(R.id.tv_pay_order);
    rlBottomView = $(R.id.rl_bottom_view);
    tvTicket = $(R.id.tv_ticket);
    /*
     * 初始化RecyclerView
     */
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    rvChildAdapter = new RvChildAdapter(mData);
    recyclerView.setAdapter(rvChildAdapter);
    /*
     * 显示加载中
     */
    statusView.onLoadingView();
  }

  @Override public void initData() {
    // Injection must run before loadData, otherwise orderId is still null when the request is
    // sent.
    ERouter.getInstance().inject(this);
    loadData();
  }

  private void loadData() {
    // A null order shows the empty view; that view's refresh listener in initEvent shows loading
    // again and retries.
    Api.getInstance().orderDetail(HTTP_TAG, orderId, (order, msg) -> {
      if(order != null){
        mOrder = order;
        // Clearing first keeps reloads (after confirm, cancel or a comment event) from appending
        // the same goods twice.
        mData.clear();
        mData.addAll(mOrder.goodsList);
        rvChildAdapter.notifyDataSetChanged();

        tvUserInfo.setText(mOrder.reciverName+"    "+mOrder.reciverPhone);
        tvAddress.setText(mOrder.reciverAddr);
        tvOrderSn.setText("订单编号："+mOrder.orderSn);
        tvAddTime.setText("下单时间："+mOrder.addTime);
        tvAllGoodsMoney.setText("￥"+mOrder.goodsAmount);
        // An empty or null promotion hides both the ticket row and its divider; otherwise both are
        // shown and the promotion text is written into the row.
        if (TextUtils.isEmpty(mOrder.promotion)){
          $(R.id.rl_ticket).setVisibility(View.GONE);
          $(R.id.line).setVisibility(View.GONE);
        }else {
          $(R.id.rl_ticket).setVisibility(View.VISIBLE);
          $(R.id.line).setVisibility(View.VISIBLE);
          tvTicket.setText(mOrder.promotion);
        }
        tvShippingFee.setText("￥"+mOrder.shippingFee);
        tvAllOrderMoney.setText("总计：￥"+mOrder.realPayAmount);

        // Each case sets only the views it names, and the others keep their layout or
        // previous-load state. For example, "10" assigns no button labels, so the pay and cancel
        // buttons keep whatever text they already had, and their click handlers react only to the
        // labels "去支付" and "取消订单". An unknown state changes nothing here but still reaches the
        // success view.
        switch (mOrder.order_state) {
          case "0":
            // 订单关闭（已经被取消）
            tvPayMoney.setVisibility(View.GONE);
            tvState.setText("已取消");
            tvDeleteOrder.setVisibility(View.VISIBLE);
            tvDeleteOrder.setText("删除订单");
            tvPayOrder.setVisibility(View.GONE);
            tvCancelOrder.setVisibility(View.GONE);
            break;
          case "10":
            // 已创建但未支付
            tvPayMoney.setVisibility(View.VISIBLE);
            tvState.setText("等待付款");
            tvPayMoney.setText("需付款：￥"+mOrder.orderAmount);
            break;
          case "20":
            tvPayMoney.setVisibility(View.VISIBLE);
            tvPayMoney.setText("实付款：￥"+mOrder.orderAmount);
            tvPayOrder.setVisibility(View.GONE);
            // The whole-order refund, offered only when no refund is in progress.
            tvCancelOrder.setText("订单退货");
            // When ifLock is true, the refund button is hidden and the state reads "退款中...";
            // otherwise the button is visible and the state reads "待发货".
            tvCancelOrder.setVisibility(mOrder.ifLock ? View.GONE : View.VISIBLE);
            // 已支付，但尚未发货
            if (mOrder.ifLock){
              // 该订单有退款进行中
              tvState.setText("退款中...");
            }else {
              tvState.setText("待发货");
            }
            break;
          case "30":
            tvPayMoney.setVisibility(View.VISIBLE);
            // 已发货
            tvState.setText("待收货");
            tvPayMoney.setText("实付款：￥"+mOrder.orderAmount);
            tvPayOrder.setText("确认收货");
            tvCancelOrder.setText("查看物流");
            // In the shipped state, the delete button is relabelled "订单退货" and becomes the return
            // entry; it is hidden while ifLock marks a refund already in progress.
            if(mOrder.ifLock){
              // 存在退款
              tvState.setText("退货中...");
              tvDeleteOrder.setVisibility(View.GONE);
            }else {
              tvState.setText("待收货...");
              tvDeleteOrder.setVisibility(View.VISIBLE);
              tvDeleteOrder.setText("订单退货");
            }
            break;
          case "40":
            tvPayMoney.setVisibility(View.GONE);
            // 已完成
            tvState.setText("已收货");
            tvCancelOrder.setText("查看物流");
            tvPayOrder.setVisibility(View.GONE);
            tvDeleteOrder.setVisibility(View.VISIBLE);
            tvDeleteOrder.setText("删除订单");
            break;
          default:

            break;
        }
        // The success view is shown only after every field and button above has been set, so the
        // user never sees a half-filled page.
        statusView.onSuccessView();
      }else {
        statusView.onEmptyView();
      }
    });
  }

  @Override public void initEvent() {
    // The manager will deliver the codes returned by getEvtCode to notifyEvt; this registration is
    // paired with unRegist in onDestroy.
    EvtManager.getInstance().regist(this);
    titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
      @Override public void leftIconClick(View view) {
        finish();
      }
    });
    statusView.setOnViewRefreshListener(()->{
      statusView.onLoadingView();
      loadData();
    });
    /*
     * 点击了Item中的子控件
     */
    rvChildAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      // Returns early when the adapter yields no item at the clicked position, so the route below
      // never reads a null goods.
      OrderDetail.GoodsListBean goods = (OrderDetail.GoodsListBean) adapter.getItem(position);
      if(LEmptyTool.isEmpty(goods)){
        return;
      }
      switch (view.getId()){
        // The only child view registered in convert is tv_refund; this starts a refund for that
        // single goods line, identified by its recId.
        case R.id.tv_refund:
          // 订单退款
          ERouter.getInstance().with(this).to("/activity/order/depart/refund")
                  .param("orderId",orderId)
                  .param("goodsId",goods.recId)
                  .go();
          break;
      }
    });
    rvChildAdapter.setOnItemClickListener((adapter, view, position) -> {
      OrderDetail.GoodsListBean goods = (OrderDetail.GoodsListBean) adapter.getItem(position);
      if(LEmptyTool.isEmpty(goods)){
        return;
      }
      // 跳转到商品详情
      ERouter.getInstance().with(this).to("/activity/shopping/goods/detail")
              .param("goodsId",goods.goodsId)
              .go();
    });
    /*
     * 根据不同的标签进行不同的操作
     */
    tvDeleteOrder.setOnClickListener(v -> {
      // The action is chosen by the visible label, so these case strings must match exactly the
      // texts loadData writes onto this button.
      String s = tvDeleteOrder.getText().toString();
      switch (s) {
        case "删除订单":
          // 删除订单
          PopupOk popupOk = new PopupOk(this, "提示", "您确认删除订单吗？");
          popupOk.showPopupWindow();
          popupOk.setOnOkClickLisenter(() -> {
            // The loading dialog opens before the request; the callback closes both it and the
            // popup and toasts the server message, whether the request succeeded or failed.
            loading("正在删除...");
            Api.getInstance().deleteOrder(HTTP_TAG, orderId, (isOk, result) -> {
              dismiss();
              popupOk.dismiss();
              toastShort(result);
              if(isOk){
                // Other screens are told the order changed; no reload is needed because this
                // activity finishes straight away.
                EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
                finish();
              }
            });
          });
          break;
        // This label appears on the delete button only in the shipped state and routes with type
        // "退货". The same label on the cancel button, set in the paid state, routes with type "退款"
        // instead.
        case "订单退货":
          // 订单退货
          ERouter.getInstance().with(this).to("/activity/order/submit/refundInfo")
                  .param("orderId",orderId)
                  .param("type","退货")
                  .go();
          break;
        default:
          break;
      }
    });
    tvPayOrder.setOnClickListener(v -> {
      String s = tvPayOrder.getText().toString();
      switch (s) {
        case "去支付":
          // Reads orderAmount and paySn from mOrder, so it relies on a completed load.
          PayHelper.get(this, $(R.id.ll_root),
            mOrder.orderAmount, mOrder.paySn)
            .show(new PayHelper.OnPayFinishedListener() {
          @Override
          public void onSuccess() {
            LToast.normal("支付成功");
            EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
            finish();
          }
          @Override
          public void onError(String error) {
            LToast.normal(error);
          }
        });
          break;
        case "确认收货":
          PopupOk popupOk = new PopupOk(OrderDetailActivity.this, "", "您确认收货吗？");
          popupOk.showPopupWindow();
          popupOk.setOnOkClickLisenter(() -> {
            loading("验证中...");
            // On success the order is reloaded in place rather than closed, so the page moves on
            // to the new state's buttons.
            Api.getInstance().confirmOrder(HTTP_TAG, orderId, (isOk, result) -> {
              dismiss();
              popupOk.dismiss();
              toastShort(result);
              if(isOk){
                loadData();
              }
            });
          });
          break;
        case "评价晒单":
          ERouter.getInstance().with(this).to("/activity/order/post/comment")
                  .param("orderId",orderId)
                  .go();
          break;
        default:
          break;
      }
    });
    tvCancelOrder.setOnClickListener(v -> {
      String s = tvCancelOrder.getText().toString();
      switch (s) {
        case "取消订单":
          PopupOk popupOk = new PopupOk(OrderDetailActivity.this, "", "确认取消订单吗？");
          popupOk.showPopupWindow();
          popupOk.setOnOkClickLisenter(() -> {
            loading("请稍后...");
            Api.getInstance().cancelOrder(HTTP_TAG, orderId, (success, msg) -> {
              dismiss();
              popupOk.dismiss();
              toastShort(msg);
              // Reloads this page and also notifies other listeners; the closed state then shows
              // "已取消" and the delete button.
              if(success){
                loadData();
                EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
              }
            });
          });
          break;
        case "查看物流":
          ERouter.getInstance().with(this).to("/activity/order/logistics")
                  .param("orderId",orderId)
                  .go();
          break;
        case "订单退货":
          // 订单退款
          ERouter.getInstance().with(this).to("/activity/order/submit/refundInfo")
                  .param("orderId",orderId)
                  .param("type","退款")
                  .go();
          break;
        default:
          break;
      }
    });
  }

  @Override public void notifyEvt(int code, Bundle extras) {
    // Every subscribed code triggers a full reload. Only GOODS_COMMENT is subscribed, so posting a
    // comment refreshes each row's isEvaluate flag and comment button.
    loadData();
  }

  @Override public int[] getEvtCode() {
    return new int[]{EvtCodeConst.GOODS_COMMENT};
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EvtManager.getInstance().unRegist(this);
  }

  /**
   * Binds one goods row, showing its comment button only in state "40" and its refund button only
   * when refund is "1"; binding reads the outer mOrder.
   */
  private class RvChildAdapter extends BaseQuickAdapter<OrderDetail.GoodsListBean, BaseViewHolder> {

    /**
     * Holds the same list that was passed to the constructor; convert scans it to decide whether
     * the "追加评价" button should be hidden.
     */
    List<OrderDetail.GoodsListBean> mData = new ArrayList<>();
    public RvChildAdapter(@Nullable List<OrderDetail.GoodsListBean> data) {
      super(R.layout.item_buy_goods, data);
      mData = data;
    }
    @Override protected void convert(BaseViewHolder helper, OrderDetail.GoodsListBean item) {
      if(LEmptyTool.isEmpty(item)){
        LToast.normal("数据出错了");
        return;
      }
      ImgUtils.load(helper.getView(R.id.iv_goods_img), item.imageUrl);
      helper.setText(R.id.tv_goods_name, item.goodsName);
      helper.setText(R.id.tv_goods_price, "￥" + item.goodsPrice);
      helper.setText(R.id.tv_count, "x " + item.goodsNum + "件");
      // This sets a first value only; the branch below sets visibility again for each case.
      helper.getView(R.id.tv_comment).setVisibility(
              "40".equals(mOrder.order_state) ? View.VISIBLE : View.GONE);

      // 订单已完成时显示评价入口
      if ("40".equals(mOrder.order_state)){
        helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
        // isEvaluate "0" shows "评价晒单"; "1" shows "追加评价", but the button is hidden while any goods
        // in the order still has "0"; any other value shows "已评价". Example: with two rows flagged
        // "1" and "0", the first row's button is hidden and the second offers "评价晒单".
        if ("0".equals(item.isEvaluate)){
          helper.setText(R.id.tv_comment,"评价晒单");
          // The click listener is set again on each bind because row views are recycled between
          // items.
          helper.getView(R.id.tv_comment).setOnClickListener(view -> {
            ERouter.getInstance().with(OrderDetailActivity.this).to("/activity/order/post/comment")
                    .param("orderId",orderId)
                    .param("goods",item)
                    .go();
          });
        }else if ("1".equals(item.isEvaluate)){
          for (OrderDetail.GoodsListBean goods : mData){
            if ("0".equals(goods.isEvaluate)){
              helper.getView(R.id.tv_comment).setVisibility(View.GONE);
            }
          }
          helper.setText(R.id.tv_comment,"追加评价");
          helper.getView(R.id.tv_comment).setOnClickListener(view -> {
            ERouter.getInstance().with(OrderDetailActivity.this).to("/activity/order/post/again/comment")
                    .param("orderId",orderId)
                    .param("goodsId",item.goodsId)
                    .go();
          });
        }else {
          helper.setText(R.id.tv_comment,"已评价");
        }
      }else {
        helper.getView(R.id.tv_comment).setVisibility(View.GONE);
      }

      if ("1".equals(item.refund)){
        // The refund button appears only when the item's refund flag is exactly "1"; null or any
        // other value hides it.
        helper.setVisible(R.id.tv_refund,true);
      }else {
        helper.setVisible(R.id.tv_refund,false);
      }
      // Registering the child click is what routes tv_refund taps to the item-child listener set
      // in initEvent.
      helper.addOnClickListener(R.id.tv_refund);
    }
  }
}
