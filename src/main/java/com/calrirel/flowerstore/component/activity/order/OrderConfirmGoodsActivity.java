/*
 * Confirms and pays for a single-goods purchase. The goods id and count come from the launching
 * intent. A buyStep1 preview fills in the price, store, voucher and address views, and enables the
 * submit button only when that preview holds at least one store with at least one goods item. A
 * tap first checks the address and the no-return agreement, then submits the order and switches
 * the button to payment through PayHelper; later taps reopen payment instead of submitting again.
 * Address picks arrive as ADD_ADDRESS events from EvtManager, registered in initEvent and
 * unregistered in onDestroy.
 */
package com.calrirel.flowerstore.component.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Address;
import com.calrirel.flowerstore.common.entity.BuyGoodsInfo;
import com.calrirel.flowerstore.common.entity.BuyInfo;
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
import com.zxl.zlibrary.view.LClearEditText;

@Router(url = "/activity/order/confirm/goods")
public class OrderConfirmGoodsActivity extends AbsActivity implements EvtObserver {
    /**
     * Filled by ERouter.inject in initData from the intent string extras of the same name; both
     * API calls join them as "goodsId|goodsNum", e.g. "12|3".
     */
    @Autowired
    private String goodsId;
    @Autowired
    private String goodsNum;

    private BuyInfo buyInfo;
    private TitleBar titleBar;
    private RelativeLayout rlAddress;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvStore;
    private TextView tvAllMoney;
    private TextView tvPush;
    private ImageView goodsImg;
    private TextView tvGoodsName;
    private TextView tvPrices;
    private TextView tvGoodsNum;
    private LClearEditText etMsg;
    private TextView tvAllGoodsPrice;
    private TextView tvFreeFreight;
    private TextView tvTicketPrice;
    private RelativeLayout rlTicket;

    /**
     * Set only after a successful submit; while non-empty, leaving the screen asks for
     * confirmation.
     */
    private String paySn;
    /**
     * Non-null means the order is already submitted, so the push button reopens payment instead of
     * submitting a second order.
     */
    private PayHelper mPayHelper;
    /**
     * Shared by the first payment and any retries: success broadcasts ORDER_STATUS_CHANGED and
     * closes the screen, while an error only toasts and keeps the screen open so the button can
     * retry payment.
     */
    private final PayHelper.OnPayFinishedListener mPayListener = new PayHelper.OnPayFinishedListener() {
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
    };

    /**
     * Sent with the submit; comes from the server preview or from an ADD_ADDRESS event.
     */
    private String addressId;
    private Address address;
    private LCheckBox mCheckBox;
    private LinearLayout llIsRefund;
    /**
     * First goods item of the first store, null until the preview arrives; the button stays
     * disabled until then, so the click handler never reads it while null.
     */
    private BuyGoodsInfo.StoreCartList.GoodsList goodsInfo;
    private LClearEditText etMessage;
    /**
     * Null means no voucher, which is sent as an empty voucher string.
     */
    private BuyGoodsInfo.VoucherInfo voucherInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        titleBar = $(R.id.tb_title);
        rlAddress = $(R.id.rl_address);
        tvName = $(R.id.tv_name);
        tvAddress = $(R.id.tv_address);
        tvStore = $(R.id.tv_store_name);
        tvAllMoney = $(R.id.tv_all_money);
        tvPush = $(R.id.btn_push);
        goodsImg = $(R.id.iv_goods_img);
        tvGoodsName = $(R.id.tv_goods_name);
        tvPrices = $(R.id.tv_goods_price);
        tvGoodsNum = $(R.id.tv_count);
        etMsg = $(R.id.et_message);
        tvAllGoodsPrice = $(R.id.tv_all_goods_price);
        tvFreeFreight = $(R.id.tv_free_freight);
        llIsRefund = $(R.id.ll_is_refund);
        mCheckBox = $(R.id.checkbox);
        rlTicket = $(R.id.rl_ticket);
        tvTicketPrice = $(R.id.tv_ticket_price);

        // Kept disabled until loadData's callback finds a usable goods item.
        tvPush.setEnabled(false);
    }

    @Override
    public void initData() {
        // Must run before loadData, which reads goodsId and goodsNum.
        ERouter.getInstance().inject(this);
        loadData();
        // loadData fills address inside its asynchronous callback, so this call only changes the
        // views if address is already non-null.
        setAddr();
    }

    /**
     * A null address leaves the views as they are, keeping loadData's add-address placeholder in
     * place.
     */
    private void setAddr() {
        if (address != null) {
            addressId = address.addressId;
            tvAddress.setVisibility(View.VISIBLE);
            tvName.setText("收货人：" + address.trueName + "  " + address.mobPhone);
            tvAddress.setText(address.areaInfo);
        }
    }

    private void loadData() {

        Api.getInstance().buyStep1(HTTP_TAG, goodsId + "|" + goodsNum,
                "0", (info, s) -> {
                    if (info != null) {
                        // An empty store or goods list returns early, leaving the button disabled
                        // and the goods views blank.
                        if (info.storeCartList == null || info.storeCartList.size() <= 0
                                || info.storeCartList.get(0).goodsList == null || info.storeCartList.get(0).goodsList.size() <= 0) {
                            return;
                        }
                        tvPush.setEnabled(true);
                        goodsInfo = info.storeCartList.get(0).goodsList.get(0);

                        ImgUtils.load(goodsImg, goodsInfo.goodsImageUrl);
                        tvGoodsName.setText(goodsInfo.goodsName);
                        tvPrices.setText("￥" + goodsInfo.goodsPrice);
                        tvAllMoney.setText("￥" + info.storeCartList.get(0).storeFinalTotal);
                        tvGoodsNum.setText(goodsInfo.goodsNum + "件");
                        tvAllGoodsPrice.setText("￥" + info.storeCartList.get(0).storeGoodsTotal);
                        tvFreeFreight.setText("+ ￥" + goodsInfo.goodsFreight);
                        tvStore.setText(info.storeCartList.get(0).storeName);
                        voucherInfo = info.storeCartList.get(0).storeVoucherInfo;
                        if (voucherInfo != null) {
                            rlTicket.setVisibility(View.VISIBLE);
                            tvTicketPrice.setText("节省 ¥" + voucherInfo.voucherPrice);
                        } else {
                            rlTicket.setVisibility(View.GONE);
                        }

                        // A "0" isReturn shows the no-return agreement row, and the click handler
                        // then requires the checkbox to be ticked.
                        if ("0".equals(goodsInfo.isReturn) ) {
                            llIsRefund.setVisibility(View.VISIBLE);
                        }

                        address = info.addressInfo;
                        if (address != null) {
                            tvAddress.setVisibility(View.VISIBLE);
                            addressId = address.addressId;
                            tvName.setText("收货人：" + address.trueName + "  " + address.mobPhone);
                            tvAddress.setText(address.areaInfo + "");
                        } else {
                            // The click handler compares against this exact text to detect a
                            // missing address, so the two strings must stay identical.
                            tvName.setText("点击添加地址");
                            tvAddress.setVisibility(View.GONE);
                        }
                    } else {
                        // A null preview keeps the button disabled, so nothing can be submitted.
                        tvPush.setEnabled(false);
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // Once an order has been submitted, ask before leaving
        if (!TextUtils.isEmpty(paySn)) {
            PopupOk ok = new PopupOk(this, "提示", "您确定要取消这个订单吗");
            ok.showPopupWindow();
            ok.setOnOkClickLisenter(() -> {
                // Calls the superclass method directly so that this override, and its prompt, are
                // not entered again.
                OrderConfirmGoodsActivity.super.onBackPressed();
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initEvent() {
        EvtManager.getInstance().regist(this);
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                // Routes the title bar's back icon through the same confirmation as the system
                // back key.
                onBackPressed();
            }
        });

        tvPush.setOnClickListener(v -> {
            // Once the order is made the button ("马上付款") pays it instead of submitting again.
            if (mPayHelper != null) {
                mPayHelper.show(mPayListener);
                return;
            }
            // A missing address is detected by the placeholder text set in loadData rather than by
            // a null check.
            if (tvName.getText().toString().equals("点击添加地址")) {
                LToast.normal("请添加地址");
                ERouter.getInstance().with(this).to("/activity/user/address").param("isOrder", true).go();
                return;
            }
            if ("0".equals(goodsInfo.isReturn)) {
                if (!mCheckBox.isChecked()) {
                    LToast.normal("要购买该商品，必须先同意不支持退货条款！");
                    return;
                }
            }
            // Voucher is encoded as "voucherId|storeId|voucherPrice", e.g. "5|2|10".
            String voucher = voucherInfo == null ?
                    "" : voucherInfo.voucherId + "|" + voucherInfo.storeId + "|" + voucherInfo.voucherPrice;
            loading("请稍候正在提交订单...");
            Api.getInstance().submitCartsOrder(HTTP_TAG, voucher, "0",
                    goodsId + "|" + goodsNum, addressId,
                    goodsInfo.goodsId + "|" + etMsg.getText().toString(), (callback, s) -> {
                        // The broadcast, dismiss and toast run even when callback is null, i.e.
                        // when the submit failed.
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
                        dismiss();
                        toastShort(s);
                        if (callback != null) {
                            tvPush.setText("马上付款");
                            paySn = callback.paySn;
                            // The sum is passed as a string and the payment view is anchored on
                            // ll_root; show opens payment at once.
                            mPayHelper = PayHelper.get(this, $(R.id.ll_root), callback.sum + "", paySn).show(mPayListener);
                            // Address and message are locked because the order already exists on
                            // the server.
                            rlAddress.setEnabled(false);
                            etMsg.setEnabled(false);
                        }
                    });
        });

        rlAddress.setOnClickListener(v -> {
            ERouter.getInstance().with(this).to("/activity/user/address").param("isOrder", true).go();
        });
    }

    @Override
    public void notifyEvt(int evtCode, Bundle bundle) {
        // Only ADD_ADDRESS is registered, so evtCode isn't checked; the bundle is expected to
        // carry an Address under "addr".
        address = (Address) bundle.getSerializable("addr");
        setAddr();
    }

    @Override
    public int[] getEvtCode() {
        return new int[]{EvtCodeConst.ADD_ADDRESS};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with regist in initEvent so the destroyed activity stops receiving events.
        EvtManager.getInstance().unRegist(this);
    }
}
