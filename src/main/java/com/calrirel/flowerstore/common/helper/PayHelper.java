/*
 * Runs one payment for an order number. show opens a PayPop that displays the price and waits for
 * a choice; the chosen path asks Api to create a WeChat or Alipay order and hands the result to
 * that SDK. For Alipay, the result comes back through mHandler, which packs it under "pay_result"
 * and broadcasts a PAY_RESULT event through EvtManager. This helper observes that same event, so
 * notifyEvt turns the bundle into a call on the listener given to show. onDestroy must be called
 * to unregister and cancel this helper's requests.
 */
package com.calrirel.flowerstore.common.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.PayResult;
import com.calrirel.flowerstore.common.widget.pop.PayPop;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.calrirel.flowerstore.common.global.Const;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.ToastUtils;

import java.util.Map;

public class PayHelper implements EvtObserver {
    /**
     * Message codes used between the Alipay worker thread and mHandler.
     */
    private static final int WHAT_PAY_COMPLETE = 1000;
    private static final int WHAT_PAY_ERROR = 2000;
    /**
     * Built from hashCode so each instance tags its own Api calls, and onDestroy cancels only
     * those.
     */
    protected final String HTTP_TAG = "http_tag_" + hashCode();
    private final Handler mHandler;
    private final PayPop mPayPop;
    private Activity mActivity;
    private String mPrice,mPaySn;
    private int mType;
    private IWXAPI mWxApi;
    private OnPayFinishedListener mListener;

    @SuppressLint("HandlerLeak")
    public PayHelper(Activity act, View anchor, String price,String paySn,int payType) {
        this.mActivity = act;
        this.mPrice = price;
        this.mPaySn = paySn;
        this.mType = payType;
        // The app id is both passed to the factory and registered before any PayReq is sent.
        this.mWxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
        this.mWxApi.registerApp("YOUR_WX_APP_ID");
        this.mPayPop = new PayPop(mActivity, anchor, mPrice);
        this.mPayPop.setOnPaySelectedListener(new PayPop.OnPaySelectedListener() {
            @Override
            public void onWx() {
                mPayPop.dismiss();
                wxPay();
            }

            @Override
            public void onAli() {
                mPayPop.dismiss();
                aliPay();
            }
        });

        // 支付异步回调结果
        this.mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = new Bundle();

                if (msg.what == WHAT_PAY_COMPLETE) {
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = result.getResultStatus();
                    String resultMsg = result.getResult();
                    // Only the status "9000" counts as success. Any other status forwards the
                    // SDK's result text; if that text is empty, notifyEvt replaces it with 支付失败.
                    if (TextUtils.equals("9000", resultStatus)) {
                        // 支付成功
                        bundle.putString("pay_result", "success");
                    } else {
                        // 支付失败
                        bundle.putString("pay_result", resultMsg);
                    }
                } else if (msg.what == WHAT_PAY_ERROR) {
                    // The exception text in msg.obj is not read; the bundle carries a fixed
                    // message.
                    bundle.putString("pay_result", "支付错误");
                }

                // A message with any other what still broadcasts an empty bundle, which notifyEvt
                // reports as 支付失败.
                EvtManager.getInstance().notifyEvt(EvtCodeConst.PAY_RESULT, bundle);
            }
        };

        // The helper observes its own broadcasts; this registration is undone in onDestroy.
        EvtManager.getInstance().regist(this);
    }

    /**
     * @param act  活动实体
     * @param price 支付金额
     */
    @SuppressLint("HandlerLeak")
    private PayHelper(Activity act, View anchor, String price,String paySn) {
        // Fixes the payment type to Const.PAY; get is the only way to reach this constructor.
        this(act, anchor, price,paySn, Const.PAY);
    }

    /**
     * 显示支付方式选择
     */
    public PayHelper show(OnPayFinishedListener listener) {
        // The listener is kept for notifyEvt; without one, results are dropped.
        this.mListener = listener;
        if (this.mPayPop != null) this.mPayPop.toggle();

        return this;
    }

    /**
     * 微信支付
     */
    private void wxPay() {
        // An empty order number stops the call before any network request is made.
        if (TextUtils.isEmpty(mPaySn)) {
            ToastUtils.shortT("单号信息错误");
            return;
        }

        // A null order means creation failed, and the Api message goes straight to onError.
        Api.getInstance().createWxOrder(HTTP_TAG,mPaySn,mType,(order, message) -> {
            if (order == null) {
                // 支付失败
                if (this.mListener != null) this.mListener.onError(message);
            } else {
                // Copies the server-signed order field by field into a PayReq; packageX fills
                // packageValue.
                PayReq req = new PayReq();
                req.appId = order.appid;
                req.partnerId = order.partnerid;
                req.prepayId = order.prepayid;
                req.packageValue = order.packageX;
                req.nonceStr = order.noncestr;
                req.timeStamp = order.timestamp;
                req.sign = order.sign;

                // 微信支付
                this.mWxApi.sendReq(req);
            }
        });
    }


    /**
     * 支付宝
     */
    private void aliPay() {
        if (TextUtils.isEmpty(mPaySn)) {
            ToastUtils.shortT("单号信息错误");
            return;
        }

        Api.getInstance().createAliOrder(HTTP_TAG,mPaySn,mType,(order,message) -> {
            if (order == null) {
                // 支付失败
                if (this.mListener != null) this.mListener.onError(message);
            } else {
                // 支付宝
                Runnable payRunnable = () -> {
                    //支付宝支付
                    try {
                        PayTask alipay = new PayTask(this.mActivity);
                        // payV2 blocks until the payment ends, which is why it runs on a new
                        // thread instead of the callback thread.
                        Map<String, String> result = alipay.payV2(order.signStr, true);

                        Message msg = new Message();
                        msg.what = WHAT_PAY_COMPLETE;
                        msg.obj = result;
                        this.mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        // Any exception from the SDK becomes a WHAT_PAY_ERROR message, so the
                        // listener still receives a failure.
                        this.mHandler.obtainMessage(WHAT_PAY_ERROR, e.getMessage()).sendToTarget();
                    }
                };

                // 在子线程中调用
                new Thread(payRunnable).start();
            }
        });
    }

    /**
     * 获取实体
     */
    public static PayHelper get(Activity act, View anchor, String price,String paySn) {
        return new PayHelper(act, anchor, price,paySn);
    }

    /**
     * 消失
     */
    public void dismiss() {
        if (this.mPayPop != null) {
            this.mPayPop.dismiss();
        }
    }

    public void onDestroy() {
        EvtManager.getInstance().unRegist(this);

        // Cancels pending order requests so their callbacks do not reach a listener that is gone.
        OkGo.getInstance().cancelTag(HTTP_TAG);
    }

    /**
     * 支付结果事件回调
     */
    @Override
    public void notifyEvt(int evt, Bundle params) {
        // The event code is not checked, because getEvtCode subscribes only to PAY_RESULT.
        if (this.mListener == null) return;
        String result = params.getString("pay_result");

        if ("success".equals(result)) {
            // 支付成功
            this.mListener.onSuccess();
        } else {
            // 支付失败
            this.mListener.onError(TextUtils.isEmpty(result)?"支付失败":result);
        }
    }

    @Override
    public int[] getEvtCode() {
        return new int[]{EvtCodeConst.PAY_RESULT};
    }

    // 支付完成的监听
    public interface OnPayFinishedListener {
        // 支付失败
        void onError(String msg);

        // 支付成功
        void onSuccess();
    }
}
