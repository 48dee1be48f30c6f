/*
 * Builds and submits a points-exchange order for one goods item, then takes its payment. initData
 * injects goodsId and count and requests an order preview, which sync shows with its address,
 * goods and totals. The address can be replaced by an ADD_ADDRESS event from the address page. The
 * submit button checks for an address, asks for confirmation when no cash is due, and then pay
 * submits the order and keeps paySn and a PayHelper. From then on, the same button reopens payment
 * and back press asks before leaving.
 */
package com.calrirel.flowerstore.component.activity.mine.integral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Address;
import com.calrirel.flowerstore.common.entity.IntegralOrder;
import com.calrirel.flowerstore.common.helper.PayHelper;
import com.calrirel.flowerstore.common.widget.pop.PopupOk;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.calrirel.flowerstore.common.global.Const;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LToast;
import com.zxl.zlibrary.view.LClearEditText;

@Router(url = "/activity/mine/integral/confirm/oder")
public class OrderConfirmActivity extends AbsActivity implements EvtObserver {

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    private TitleBar titleBar;
    private RelativeLayout rlAddress;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvAllMoney;
    private TextView tvPush;
    private ImageView goodsImg;
    private TextView tvGoodsName;
    private TextView tvPrices;
    private TextView tvGoodsNum;
    private LClearEditText etMsg;
    private TextView tvAllGoodsPrice;
    private TextView tvAllPoint;

    /**
     * Holds the order preview. If the preview request fails, this stays null and tvPush is
     * disabled, so the submit handler never reads a null value here.
     */
    private IntegralOrder mOrder;
    private Address address;
    /**
     * Sent with the submission. It comes from the preview's address or from an ADD_ADDRESS event,
     * and stays null while no address is known.
     */
    private String addressId;
    /**
     * Null until a submission succeeds. Once set, a click on tvPush reopens payment instead of
     * submitting again.
     */
    private PayHelper mPayHelper;
    /**
     * The same listener serves the first payment popup and any later reopening. On success it
     * posts ORDER_STATUS_CHANGED and closes the screen.
     */
    private final PayHelper.OnPayFinishedListener mPayListener = new PayHelper.OnPayFinishedListener() {
        @Override
        public void onSuccess() {
            LToast.normal("支付成功");
            EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
            finish();
        }

        @Override
        public void onError(String errorInfo) {
            LToast.normal(errorInfo);
        }
    };
    private TextView tvStore;

    /**
     * Set from the "count" int extra; if the extra is absent it keeps its default of 0.
     */
    @Autowired
    private int count;

    @Autowired
    private String goodsId;

    @Override
    public void initView() {

        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));


        // The store row is hidden, tv_point is relabelled as goods points, and the tv_free_freight
        // view is reused to show the total points.
        $(R.id.rl_store).setVisibility(View.GONE);

        ((TextView)$(R.id.tv_point)).setText("商品积分");
        tvAllPoint = $(R.id.tv_free_freight);

        titleBar = $(R.id.tb_title);
        rlAddress = $(R.id.rl_address);
        tvName = $(R.id.tv_name);
        tvAddress = $(R.id.tv_address);
        tvAllMoney = $(R.id.tv_all_money);
        tvPush = $(R.id.btn_push);
        goodsImg = $(R.id.iv_goods_img);
        tvGoodsName = $(R.id.tv_goods_name);
        tvPrices = $(R.id.tv_goods_price);
        tvGoodsNum = $(R.id.tv_count);
        etMsg = $(R.id.et_message);
        tvAllGoodsPrice = $(R.id.tv_all_goods_price);
    }



    @Override
    public void initData() {
        ERouter.getInstance().inject(this);
        loading("正在提交...");
        // The lambda parameter shadows the field, so the explicit this.mOrder assignment is what
        // stores the preview.
        Api.getInstance().integralOrder(HTTP_TAG, goodsId, count, (mOrder, s) -> {
            dismiss();
            if (mOrder != null) {
                this.mOrder = mOrder;
                sync();
            }else {
                tvPush.setEnabled(false);
            }
        });
    }

    private void sync() {
        address = mOrder.addressInfo;

        if (address != null) {
            tvAddress.setVisibility(View.VISIBLE);
            addressId = address.addressId;
            tvName.setText("收货人：" + address.trueName + "  " + address.mobPhone);
            tvAddress.setText(address.areaInfo + "");
        } else {
            // This placeholder text is what the submit handler compares against to detect that no
            // address has been chosen.
            tvName.setText("点击添加地址");
            tvAddress.setVisibility(View.GONE);
        }

        // Only the first product entry is shown, while the totals below come from pointprodArr
        // itself.
        IntegralOrder.PointprodArr.PointprodList list = mOrder.pointprodArr.pointprodList.get(0);

        ImgUtils.load(goodsImg, list.pgoodsImage);

        tvGoodsName.setText(list.pgoodsName);
        tvPrices.setText(list.pgoodsPoints + "积分 + ¥ " + list.pgoodsNeedPrice);
        // For example, pgoodsPointall 300 shows as "300积分 + ￥ " followed by priceTotal.
        tvAllMoney.setText(mOrder.pointprodArr.pgoodsPointall + "积分 + ￥ " + mOrder.pointprodArr.priceTotal);
        tvGoodsNum.setText(list.quantity + "件");
        tvAllGoodsPrice.setText("￥" + mOrder.pointprodArr.priceTotal);
        tvAllPoint.setText(mOrder.pointprodArr.pgoodsPointall + "积分");

        setAddr();
    }


    /**
     * Shows the current address. When address is null it does nothing, so the previous text and
     * addressId stay in place.
     */
    private void setAddr() {
        if (address != null) {
            addressId = address.addressId;
            tvAddress.setVisibility(View.VISIBLE);
            tvName.setText("收货人：" + address.trueName + "  " + address.mobPhone);
            tvAddress.setText(address.areaInfo);
        }
    }

    /**
     * Set once a submission returns an order; while it is non-empty, back press asks for
     * confirmation before leaving.
     */
    private String paySn;


    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(paySn)) {
            PopupOk ok = new PopupOk(this, "提示", "您确定要取消这个订单吗");
            ok.showPopupWindow();
            ok.setOnOkClickLisenter(() -> OrderConfirmActivity.super.onBackPressed());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initEvent() {

        // Registering here lets notifyEvt receive the codes listed by getEvtCode until onDestroy
        // unregisters.
        EvtManager.getInstance().regist(this);

        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener(){
            @Override
            public void leftIconClick(View view) {
                // The title's back icon goes through onBackPressed, so it gets the same cancel
                // confirmation.
                onBackPressed();
            }
        });

        tvPush.setOnClickListener(view -> {
            // Once the order is made the button ("马上付款") pays it instead of submitting again.
            if (mPayHelper != null) {
                mPayHelper.show(mPayListener);
                return;
            }

            // The address check depends on the placeholder text that sync writes when the preview
            // has no address.
            if (tvName.getText().toString().equals("点击添加地址")) {
                LToast.normal("请添加地址");
                ERouter
                        .getInstance()
                        .with(this)
                        .to("/activity/user/address")
                        .param("isOrder", true)
                        .go();
                return;
            }

            // When the cash total is zero, the user confirms spending the points first; when cash
            // is due, the submission goes straight to pay and the payment popup follows.
            if (mOrder.pointprodArr.priceTotal == 0) {
                new SweetAlertDialog(this)
                        .setTitleText("提示")
                        .setContentText("确定消耗" + mOrder.pointprodArr.pgoodsPointall + "积分来兑换商品?")
                        .setConfirmText("立即兑换")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            pay();
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCancelText("我在想想")
                        .setCancelClickListener(SweetAlertDialog::dismissWithAnimation).show();
            } else {
                pay();
            }

        });

        rlAddress.setOnClickListener(v ->
                ERouter.getInstance().with(this).to("/activity/user/address").param("isOrder", true).go());
    }

    private void pay() {

        loading("请稍候正在提交订单...");

        Api.getInstance().submitIntegralOrder(HTTP_TAG, addressId, etMsg.getText().toString(), (callback, s) -> {
            // The status event is posted after every submission attempt, whether or not an order
            // came back.
            EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
            dismiss();
            toastShort(s);

            // On success the button becomes "马上付款" and a PayHelper is built from callback.sum as
            // text and the returned order number. Without a result the screen closes.
            if (callback != null) {
                tvPush.setText("马上付款");
                paySn = callback.pointOrder;
                mPayHelper = new PayHelper(this, $(R.id.ll_root), callback.sum + "", paySn, Const.POINT_PAY);
                mPayHelper.show(mPayListener);
            } else {
                finish();
            }

            // The address row and message field are locked after any submission, so the order
            // already sent cannot be edited.
            rlAddress.setEnabled(false);
            etMsg.setEnabled(false);
        });
    }

    @Override
    public void notifyEvt(int evtCode, Bundle bundle) {
        // The new address is read from the "addr" serializable in the event bundle.
        this.address = (Address) bundle.getSerializable("addr");
        setAddr();
    }

    @Override
    public int[] getEvtCode() {
        // ADD_ADDRESS is the only code this screen observes.
        return new int[]{EvtCodeConst.ADD_ADDRESS};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtManager.getInstance().unRegist(this);
    }
}
