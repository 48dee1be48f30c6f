/*
 * Handles WeChat SDK responses for a sign-in flow. A successful authorization response shows a
 * loading dialog and exchanges its code through the Api. The result either routes to a
 * phone-binding screen or saves the user and broadcasts a LOGIN event. The activity registers as
 * an event observer in onCreate and unregisters in onDestroy, so the LOGIN broadcast finishes it.
 */
package com.calrirel.flowerstore.wxapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.bilibili.socialize.share.core.ui.BaseWXEntryActivity;
import com.calrirel.flowerstore.App;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.widget.LoadingDialog;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.belvabex.erouter.ERouter;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.ToastUtils;

public class WXEntryActivity extends BaseWXEntryActivity implements EvtObserver {
    /**
     * Built from hashCode, so each instance tags its login request separately.
     */
    protected final String HTTP_TAG = "http_tag_" + hashCode();
    private LoadingDialog ldLoading;
    private App mApp;
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any response arrives, so a LOGIN event raised from the
        // callback reaches notifyEvt.
        EvtManager.getInstance().regist(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
        // Assigned before the request because the callback saves the user through activity.mApp.
        mApp = (App) getApplication();

        if (baseResp != null && baseResp instanceof SendAuth.Resp) {
            if (((SendAuth.Resp) baseResp).errCode == BaseResp.ErrCode.ERR_OK) {
                String code = ((SendAuth.Resp) baseResp).code;
                String state = ((SendAuth.Resp) baseResp).state;
                // Sent before the code exchange; this activity only observes LOGIN, so this event
                // does not finish it.
                EvtManager.getInstance().notifyEvt(EvtCodeConst.LOGIN_BY_WX);
                // The dialog is created once and reused if another response arrives.
                if (ldLoading == null) {
                    ldLoading = new LoadingDialog(this, "正在登录，请稍候...");
                }
                ldLoading.show();
                ldLoading.setCancelable(true, false);
                // Only log in for an authorization requested by this app
                if (!TextUtils.isEmpty(code) && "wechat_sdk_flower_store".equals(state)) {
                    WXEntryActivity activity = this;
                    Api.getInstance().loginByWxCode(HTTP_TAG, ((SendAuth.Resp) baseResp).code, (data, msg) -> {
                        if (data != null) {
                            // With "0" the dialog stays open; the activity finishes only when
                            // LOGIN is broadcast later, and onDestroy dismisses the dialog.
                            if ("0".equals(data.isBindPhone)) {
                                ERouter.getInstance().with(activity)
                                        .to("/activity/mine/settings/binding")
                                        .param("type", "WX")
                                        .param("memberId", data.user.memberId)
                                        .go();
                            } else {
                                ToastUtils.shortT(msg);
                                // Without a user no LOGIN event is sent, so the activity stays
                                // open after the dialog closes.
                                if (data.user != null) {
                                    activity.mUser = data.user;
                                    activity.mApp.saveUser(activity.mUser);
                                    EvtManager.getInstance().notifyEvt(EvtCodeConst.LOGIN);
                                }
                                activity.ldLoading.dismiss();
                            }
                        } else {
                            activity.ldLoading.dismiss();
                            ToastUtils.shortT("登录失败");
                        }
                    });
                } else {
                    // An empty code or a foreign state only closes the dialog; no request is made.
                    ldLoading.dismiss();
                }
            }
        }
    }

    @Override
    protected String getAppId() {
        return "YOUR_WX_APP_ID";
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a shown dialog from outliving the activity's window.
        if (ldLoading != null) {
            ldLoading.dismiss();
        }
        EvtManager.getInstance().unRegist(this);
        super.onDestroy();
    }

    @Override
    public int[] getEvtCode() {
        // The member is logged in (here or after binding a phone): nothing is left to show.
        return new int[]{EvtCodeConst.LOGIN};
    }

    @Override
    public void notifyEvt(int evtCode, Bundle data) {
        // The event code is ignored because getEvtCode lists only LOGIN.
        finish();
    }
}
