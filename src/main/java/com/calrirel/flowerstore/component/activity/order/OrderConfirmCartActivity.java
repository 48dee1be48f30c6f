/*
 * Shows a confirmation screen for a cart checkout that spans several stores, then submits the
 * order and opens payment. Router injection fills buyGoodsInfo before any view is populated. The
 * outer adapter lists the stores, and a nested adapter lists each store's goods, whose checkboxes
 * write back into the goods entries. The submit click reads those entries and each store's message
 * field, builds comma-separated request strings, and on success turns the button into a pay button
 * that reuses the returned payment data. Address changes arrive through the event manager as
 * ADD_ADDRESS events.
 */
package com.calrirel.flowerstore.component.activity.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Address;
import com.calrirel.flowerstore.common.entity.BuyGoodsInfo;
import com.calrirel.flowerstore.common.entity.SubmitOrderCallback;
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
import com.zxl.zlibrary.tool.LToast;
import com.zxl.zlibrary.view.LCheckBox;

import java.util.List;

/**
 * @Description 购物车确认订单界面
 */
@Router(url = "/activity/order/confirm/cart")
public class OrderConfirmCartActivity extends AbsActivity implements EvtObserver {


    /**
     * Must be present as an intent extra: the mapper stores null when it is missing, and initData
     * reads it without a check.
     */
    @Autowired
    private BuyGoodsInfo buyGoodsInfo;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private RvBuyCartsAdapter rvBuyCartsAdapter;
    private LCheckBox checkBox;
    private RelativeLayout rlAddress;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvAllMoney;
    /**
     * Sent with the order; taken from the passed-in address, the server's address reply or an
     * address event.
     */
    private String addressId;
    private Address address;
    @Autowired
    private String cartIds;
    private TextView tvPush;
    /**
     * Built per click as comma-joined "cartId|goodsNum" pairs, one per goods row of every store.
     */
    private StringBuffer sbCartId = new StringBuffer();
    /**
     * Built per click as comma-joined "storeId|message" pairs, with 无 standing in for an empty
     * message.
     */
    private StringBuffer sbMsg = new StringBuffer();
    /**
     * Filled with one entry per store: "voucherId|storeId|price", or an empty entry when
     * the store has no voucher.
     */
    private StringBuffer sbVoucher = new StringBuffer();
    private boolean isRefund;
    private PayHelper mPayHelper;
    /**
     * Submit result kept for the 马上付款 branch, which reads its sum and paySn; it is stored in the
     * same callback that relabels the button.
     */
    private SubmitOrderCallback payCallback;
    /**
     * Payment serial from a successful submit; while it is non-empty, back navigation asks for
     * confirmation first.
     */
    private String paySn;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        recyclerView = $(R.id.recyclerView);
        rlAddress = $(R.id.rl_address);
        tvName = $(R.id.tv_name);
        tvAddress = $(R.id.tv_address);
        tvAllMoney = $(R.id.tv_all_money);
        tvPush = $(R.id.btn_push);
    }

    @Override
    public void initData() {
        // Injection must run first so buyGoodsInfo and cartIds are filled before the amount,
        // address and lists below read them.
        ERouter.getInstance().inject(this);
        tvAllMoney.setText("￥"+buyGoodsInfo.orderAmount);
        address=buyGoodsInfo.addressInfo;
        // An address shipped with the checkout data shows immediately; otherwise the card shows a
        // prompt, and the submit click treats that prompt text as meaning no address.
        if (address!=null) {
            tvAddress.setVisibility(View.VISIBLE);
             addressId = address.addressId;

            tvName.setText("收货人：" + address.trueName + "  " + address.mobPhone);
            tvAddress.setText("" + address.areaInfo);
        } else {
            tvName.setText("点击添加地址");
            tvAddress.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each store becomes one outer row; the submit loop relies on outer row i matching
        // storeCartList index i.
        rvBuyCartsAdapter = new RvBuyCartsAdapter(buyGoodsInfo.storeCartList);
        recyclerView.setAdapter(rvBuyCartsAdapter);
        loadData();
        // Both loadData's callback and setAddr write the address card, so whichever runs later
        // decides what is shown.
        setAddr();
    }

    /**
     * Re-applies the current address to the card; it does nothing for null, so a missing address
     * leaves the card unchanged.
     */
    private void setAddr() {
        if(address!=null){
            addressId=address.addressId;
            tvAddress.setVisibility(View.VISIBLE);
            tvName.setText("收货人："+address.trueName + "  " + address.mobPhone);
            tvAddress.setText(address.areaInfo);
        }
    }

    private void loadData() {
        // Asks the server for order defaults and takes its address; a null reply, or one without
        // an address, switches back to the prompt while addressId keeps any earlier value.
        Api.getInstance().publicOrder(HTTP_TAG, (order, msg) -> {
            if (order == null || order.addressInfo == null) {
                tvName.setText("点击添加地址");
                tvAddress.setVisibility(View.GONE);
            } else {
                addressId = order.addressInfo.addressId;
                tvName.setText("收货人："+order.addressInfo.trueName + "  " + order.addressInfo.mobPhone);
                tvAddress.setText("" + order.addressInfo.areaInfo);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // paySn is set only after a successful submit, so leaving a created order needs
        // confirmation; the OK listener calls the superclass directly so this popup is not opened
        // again.
        if (!TextUtils.isEmpty(paySn)) {
            PopupOk ok = new PopupOk(this, "提示", "您确定要取消这个订单吗");
            ok.showPopupWindow();
            ok.setOnOkClickLisenter(() -> OrderConfirmCartActivity.super.onBackPressed());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initEvent() {
        // Pairs with unRegist in onDestroy.
        EvtManager.getInstance().regist(this);
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                onBackPressed();
            }
        });
        tvPush.setOnClickListener(view -> {

            // The card's prompt text doubles as the no-address flag; instead of submitting, the
            // click sends the user to the address picker with isOrder set.
            if(tvName.getText().toString().equals("点击添加地址")){
                LToast.normal("请添加地址");
                ERouter.getInstance().with(OrderConfirmCartActivity.this)
                        .to("/activity/user/address")
                        .param("isOrder",true)
                        .go();
                return;
            }

            // Blocks submission while any goods with isReturn "0" is unchecked; isChecked is
            // written by the checkbox listener in RvBuyCartsChildAdapter.
            if (buyGoodsInfo.storeCartList != null && buyGoodsInfo.storeCartList.size() > 0) {
                for (BuyGoodsInfo.StoreCartList storeCartList : buyGoodsInfo.storeCartList) {
                    if (storeCartList.goodsList != null && storeCartList.goodsList.size() > 0) {
                        for (BuyGoodsInfo.StoreCartList.GoodsList goodsList : storeCartList.goodsList) {
                            if ("0".equals(goodsList.isReturn) && !goodsList.isChecked) {
                                LToast.normal("要购买该商品，必须先同意不支持退货条款！");
                                return;
                            }
                        }
                    }
                }
            }
            // rebuild the store messages, vouchers and cart ids on every click
            sbMsg.setLength(0);
            sbVoucher.setLength(0);
            sbCartId.setLength(0);
            for (int i = 0; i < buyGoodsInfo.storeCartList.size(); i++) {
                BuyGoodsInfo.StoreCartList storeCartList = buyGoodsInfo.storeCartList.get(i);
                // The EditText comes from outer row i; when no view is found for that row,
                // etMessage is null and the message falls back to 无.
                EditText etMessage = (EditText) rvBuyCartsAdapter.getViewByPosition(recyclerView, i, R.id.et_message);
                String msgText = etMessage == null ? "" : etMessage.getText().toString().trim();
                    // Stores 5 and 8, with the message "hi" only on 8, give ",5|无,8|hi", which is
                    // trimmed later to "5|无,8|hi".
                    sbMsg.append(TextUtils.isEmpty(msgText) ? "," + storeCartList.storeId + "|" + "无" : "," + storeCartList.storeId + "|" + msgText) ;
                if (storeCartList.storeVoucherInfo != null) {
                    sbVoucher.append(",").append(storeCartList.storeVoucherInfo.voucherId).append("|").append(storeCartList.storeId).append("|")
                            .append(storeCartList.storeVoucherInfo.voucherPrice);
                } else {
                    // A bare "," keeps one slot per store. For two stores where only the first
                    // has a voucher, ",7|5|10," becomes "7|5|10," after trimming.
                    sbVoucher.append(",");
                }
                if (storeCartList.goodsList != null) {
                    for (BuyGoodsInfo.StoreCartList.GoodsList goods : storeCartList.goodsList) {
                        sbCartId.append(",").append(goods.cartId).append("|").append(goods.goodsNum);
                    }
                }
            }

            // Drops the leading comma so ",12|3,15|1" becomes "12|3,15|1"; the cart and voucher
            // buffers are rebuilt above on each click, so this runs once per build.
            if (sbCartId.length() > 0 && sbCartId.charAt(0) == ',') {
                sbCartId.deleteCharAt(0);
            }

            // Every message entry starts with a comma, so a non-empty buffer always begins with
            // one.
            if (sbMsg.length() > 0) {
                sbMsg.deleteCharAt(0);
            }
            if (sbVoucher.length() > 0 && sbVoucher.charAt(0) == ',') {
                sbVoucher.deleteCharAt(0);
            }
            // The button label selects the step: the first label submits, and the label set after
            // a successful submit reuses the stored payment data.
            switch(tvPush.getText().toString()) {
                case "提交订单":
                    loading("请稍候正在提交订单...");
                    // Arguments in order: vouchers, a fixed "1", cart pairs, the address id and
                    // the store messages.
                    Api.getInstance().submitCartsOrder(HTTP_TAG, sbVoucher.toString(), "1", sbCartId.toString(), addressId, sbMsg.toString(), (payCallback, msg) -> {
                        // Listeners are told the orders changed even when the submit returned no
                        // payment data.
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
                        dismiss();
                        toastShort(msg);
                        if (payCallback != null) {
                            tvPush.setText("马上付款");
                            this.payCallback = payCallback;
                            paySn = payCallback.paySn;
                            // The payment popup is anchored to the root layout and given the sum
                            // as text plus the new paySn.
                            mPayHelper = PayHelper.get(this, $(R.id.ll_root), payCallback.sum + "", paySn);
                            mPayHelper.show(new PayHelper.OnPayFinishedListener() {
                                @Override
                                public void onSuccess() {
                                    LToast.normal("支付成功");
                                    EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
                                    finish();
                                }

                                @Override
                                public void onError(String msg) {
                                    LToast.normal(msg);
                                }
                            });

                            // Once an order exists, the address card no longer opens the picker.
                            rlAddress.setEnabled(false);

                        }
                    });
                    break;
                case "马上付款":
                    // Rebuilds the popup from the stored submit result; this branch depends on the
                    // payCallback set by the submit branch.
                    mPayHelper = PayHelper.get(this, $(R.id.ll_root), payCallback.sum + "", payCallback.paySn);
                    mPayHelper.show(new PayHelper.OnPayFinishedListener() {
                        @Override
                        public void onSuccess() {
                            LToast.normal("支付成功");
                            finish();
                        }

                        @Override
                        public void onError(String msg) {
                            LToast.normal(msg);
                        }
                    });
                    break;
            }

        });

        // Uses the same picker route as the no-address case; the chosen address comes back as an
        // ADD_ADDRESS event handled in notifyEvt.
        rlAddress.setOnClickListener((view) -> {
            ERouter.getInstance().with(OrderConfirmCartActivity.this)
                    .to("/activity/user/address")
                    .param("isOrder",true)
                    .go();
        });
    }

    @Override
    public void notifyEvt(int evtCode, Bundle data) {
        // Expects the picked Address under "addr"; setAddr skips a null value and leaves the card
        // as it was.
        address = (Address) data.getSerializable("addr");
        setAddr();
    }

    @Override
    public int[] getEvtCode() {
        // This is the only event code the screen subscribes to, so notifyEvt assumes an address
        // payload.
        return new int[]{EvtCodeConst.ADD_ADDRESS};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtManager.getInstance().unRegist(this);
    }


    /**
     * Outer list with one row per store.
     */
    private class RvBuyCartsAdapter extends BaseQuickAdapter<BuyGoodsInfo.StoreCartList, BaseViewHolder> {

        public RvBuyCartsAdapter(@Nullable List<BuyGoodsInfo.StoreCartList> data) {
            super(R.layout.item_buy_carts, data);
        }

        /**
         * Fills one store's header, shows the voucher strip only when the store has a voucher, and
         * gives the row a nested list of that store's goods.
         */
        @Override
        protected void convert(BaseViewHolder helper, BuyGoodsInfo.StoreCartList item) {
            helper.setText(R.id.tv_store_name, item.storeName);
            helper.setText(R.id.tv_all_goods_price, "￥" + item.storeGoodsTotal);
            helper.setText(R.id.tv_free_freight, "+￥" + item.storeFreightTotal);
            RelativeLayout rlTicket = helper.getView(R.id.rl_ticket);
            // The else branch hides the strip again, so a reused row never shows another store's
            // voucher.
            if (item.storeVoucherInfo != null) {
                rlTicket.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_ticket_price, "节省 ¥" + item.storeVoucherInfo.voucherPrice);
            } else {
                rlTicket.setVisibility(View.GONE);
            }

            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // A new layout manager and child adapter are created on every bind of the row.
            recyclerView.setAdapter(new RvBuyCartsChildAdapter(item.goodsList));

        }
    }

    /**
     * Lists one store's goods; each row's checkbox records the no-return agreement on its goods
     * entry.
     */
    private class RvBuyCartsChildAdapter extends BaseQuickAdapter<BuyGoodsInfo.StoreCartList.GoodsList, BaseViewHolder> {

        public RvBuyCartsChildAdapter(@Nullable List<BuyGoodsInfo.StoreCartList.GoodsList> data) {
            super(R.layout.item_buy_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BuyGoodsInfo.StoreCartList.GoodsList item) {
            ImgUtils.load(helper.getView(R.id.iv_goods_img), item.goodsImageUrl);
            helper.setText(R.id.tv_goods_name, item.goodsName);
            helper.setText(R.id.tv_goods_price, "￥" + item.goodsPrice);
            helper.setText(R.id.tv_count, "x" + item.goodsNum);
            LCheckBox lCheckBox = helper.getView(R.id.checkbox);
            lCheckBox.setOnCheckedChangeListener(new LCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(LCheckBox checkBox, boolean isChecked) {
                    // Writes straight into the BuyGoodsInfo entry that the submit check reads.
                    item.isChecked = isChecked;
                }
            });

            // Shows the no-return notice for goods flagged isReturn "0", which are the same goods
            // the submit check requires to be checked.
            if ("0".equals(item.isReturn)) {
                helper.getView(R.id.ll_is_refund).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_carts;
    }
}
