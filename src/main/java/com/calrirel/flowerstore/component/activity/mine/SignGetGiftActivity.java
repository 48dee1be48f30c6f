/*
 * Gift-claim screen for one sign-in reward, identified by the tab threshold injected from the
 * route. It loads the gift to show the delivery address and shipping charge, lets the user pick an
 * address through the address route and gets the pick back as an ADD_ADDRESS event, then submits
 * the order. A free order finishes at once, while a charged one goes through PayHelper. Both
 * success paths post GET_GIFT, so the sign screen reloads.
 */
package com.calrirel.flowerstore.component.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Address;
import com.calrirel.flowerstore.common.entity.SignOrder;
import com.calrirel.flowerstore.common.helper.PayHelper;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.calrirel.flowerstore.common.global.Const;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LToast;

@Router(url = "/activity/mine/sign/get")
public class SignGetGiftActivity extends AbsActivity implements EvtObserver {
    /**
     * Filled by SignGetGiftActivityAutowired through ERouter.inject and holds the threshold string
     * sent by the sign screen, such as "3", "15" or "30".
     */
    @Autowired
    private String tab;
    private TitleBar titleBar;
    private TextView tvName, tvAddress, tvFreeFreight, tvConfirm;
    private RelativeLayout rlAddress;
    /**
     * Set only by setAddr and sent with the order; it stays null until an address is loaded or
     * picked.
     */
    private String addressId;
    private Address address;
    private PayHelper mPayHelper;
    private SignOrder signOrder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_get_gift;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        rlAddress = $(R.id.rl_address);
        tvName = $(R.id.tv_name);
        tvAddress = $(R.id.tv_address);
        tvFreeFreight = $(R.id.tv_free_freight);
        tvConfirm = $(R.id.tv_confirm);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorOrange)
                .radius(8)
                .into(tvConfirm);
    }

    @Override
    public void initData() {
        // Injection must run before loadData, because the gift request reads tab.
        ERouter.getInstance().inject(this);
        loadData();
    }

    @SuppressLint("SetTextI18n")
    private void loadData() {
        Api.getInstance().getGift(HTTP_TAG, tab, (gift, msg) -> {
            if (gift != null) {
                // Without an address the placeholder text goes into tvName, and the confirm
                // handler compares against that exact text to decide whether an address is
                // missing.
                if (gift.address != null) {
                    address = gift.address;
                    setAddr();
                }else {
                    tvName.setText("点击添加地址");
                    tvAddress.setVisibility(View.GONE);
                }

                // orderAmout is compared as a string: exactly "0" shows free shipping, and
                // anything else is shown as a charge, so "12.5" becomes "+ ￥12.5".
                if ("0".equals(gift.orderAmout)) {
                    tvFreeFreight.setText("免邮");
                }else{
                    tvFreeFreight.setText("+ ￥" + gift.orderAmout);
                }
            }
        });
    }

    private void setAddr() {
        // A null address leaves the views and addressId unchanged.
        if (address != null) {
            this.addressId = address.addressId;
            tvAddress.setVisibility(View.VISIBLE);
            tvName.setText("收货人：" + address.trueName + "  " + address.mobPhone);
            tvAddress.setText(address.areaInfo);
        }
    }

    @Override
    public void initEvent() {
        EvtManager.getInstance().regist(this);
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
        rlAddress.setOnClickListener(v -> {
            ERouter.getInstance()
                    .with(this)
                    .to("/activity/user/address")
                    .param("isOrder", true)
                    .go();
        });
        tvConfirm.setOnClickListener(v -> {
            // This relies on the placeholder text set in loadData, which a loaded or picked
            // address replaces.
            if (tvName.getText().toString().equals("点击添加地址")) {
                LToast.normal("请添加地址");
                ERouter.getInstance()
                        .with(this)
                        .to("/activity/user/address")
                        .param("isOrder", true)
                        .go();
            }else {
                confirm();
            }
        });
    }

    private void confirm () {
        loading("正在提交...");
        Api.getInstance().signOrder(HTTP_TAG, addressId, tab, (order, msg) -> {
            dismiss();
            if (order != null) {
                signOrder = order;
                // When orderInfo is null, the callback does nothing beyond dismissing the dialog.
                if (signOrder.orderInfo != null) {
                    // The amount string is parsed to a float, and a zero amount or an empty
                    // payment serial counts as free, so the screen finishes at once.
                    float orderAmout = Float.valueOf(signOrder.orderInfo.orderAmout);
                    if( orderAmout == 0 || TextUtils.isEmpty(signOrder.orderInfo.paySn)) {
                        toastShort("领取成功");
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.GET_GIFT);
                        finish();
                    }else if (orderAmout > 0 && !TextUtils.isEmpty(signOrder.orderInfo.paySn)) {
                        mPayHelper = new PayHelper(this, $(R.id.ll_root), orderAmout + "", signOrder.orderInfo.paySn, Const.PAY);
                        mPayHelper.show(new PayHelper.OnPayFinishedListener() {
                            @Override
                            public void onSuccess() {
                                LToast.normal("支付成功");
                                EvtManager.getInstance().notifyEvt(EvtCodeConst.GET_GIFT);
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                LToast.normal(msg);
                            }
                        });
                    }
                }
            }else {
                // A null order shows the server message instead.
                toastShort(msg);
            }
        });
    }

    @Override
    public void notifyEvt(int evtCode, Bundle obj) {
        // The picked Address is expected under "addr" in the event bundle, and setAddr ignores a
        // null value.
        address = (Address) obj.getSerializable("addr");
        setAddr();
    }

    @Override
    public int[] getEvtCode() {
        return new int[]{EvtCodeConst.ADD_ADDRESS};
    }

    @Override
    protected void onDestroy() {
        EvtManager.getInstance().unRegist(this);
        super.onDestroy();
    }
}
