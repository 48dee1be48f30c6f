/*
 * Login screen offering account/password sign-in plus WeChat and QQ sign-in. Password login and
 * the QQ flow both end the same way: the returned User is saved through mApp.saveUser and an
 * EvtCodeConst.LOGIN event is broadcast through EvtManager. The activity observes EvtManager
 * events from initEvent until onDestroy and finishes itself on any subscribed code. QQ sign-in
 * chains three asynchronous steps: the Tencent login result, a UserInfo profile fetch, then
 * Api.loginByQQ, which either routes to phone binding or completes the login.
 */
package com.calrirel.flowerstore.component.activity.user;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.entity.UserData;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.erouter.utils.LogUtils;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.SPUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.ToastUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.view.LClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

@Router(url = "/activity/user/login")
public class LoginActivity extends AbsActivity implements EvtObserver {
    private TitleBar titleBar;
    private TextView tvLogin, tvForget;
    private LClearEditText letAccount, letPassword;

    private LinearLayout llLoginByWx, llLoginByQQ;

    /**
     * Last user returned by a successful password or QQ login; it is passed to mApp.saveUser.
     */
    User mUser;

    // IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI mWxApi;
    private Tencent mTencent;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        tvLogin = $(R.id.tv_login);
        tvForget = $(R.id.tv_forget);
        letAccount = $(R.id.let_account);
        letPassword = $(R.id.let_password);
        llLoginByWx = $(R.id.ll_login_by_wx);
        llLoginByQQ = $(R.id.ll_login_by_qq);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorOrange)
                .radius(10).into(tvLogin);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorLine)
                .radius(100)
                .into($(R.id.iv_wx));

        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorLine)
                .radius(100)
                .into($(R.id.iv_qq));
    }

    @Override
    public void initData() {
        // Prefills credentials stored under the SPUtils keys "account" and "password", defaulting
        // to empty strings. The cursor is then moved to the end of each field.
        letAccount.setText(SPUtils.getString("account", ""));
        letPassword.setText(SPUtils.getString("password", ""));

        letAccount.setSelection(letAccount.getText().length());
        letPassword.setSelection(letPassword.getText().length());

        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        mWxApi.registerApp("YOUR_WX_APP_ID");

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override
    public void initEvent() {
        // Paired with unRegist in onDestroy. Without this registration, notifyEvt would never be
        // called to close this screen.
        EvtManager.getInstance().regist(this);
        tvLogin.setOnClickListener(v -> {
            // Both fields are trimmed, so whitespace-only input counts as empty and is rejected
            // before any request is sent.
            String account = letAccount.getText().toString().trim();
            String password = letPassword.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                toastShort("请输入账号");
                return;
            }

            if (TextUtils.isEmpty(password)) {
                toastShort("请输入密码");
                return;
            }

            loading("正在登录，请稍候...");
            // The callback always dismisses the loading dialog and toasts errorMsg, success or
            // not. Only a non-null User is stored and announced with LOGIN.
            Api.getInstance().login(account, password, HTTP_TAG, (data, errorMsg) -> {
                dismiss();
                toastShort(errorMsg);

                if (data != null) {
                    mUser = data;
                    LogUtils.i("++++", mUser.memberId);
                    mApp.saveUser(mUser);
                    EvtManager.getInstance().notifyEvt(EvtCodeConst.LOGIN);
                }
            });
        });

        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }

            @Override
            public void rightTextClick(View v) {
                // The right title text opens RegActivity with a plain Intent, not through the
                // router.
                startActivity(new Intent(LoginActivity.this, RegActivity.class));
            }
        });

        tvForget.setOnClickListener(v -> {
            Intent intent = new Intent(this, ModifyPasswordActivity.class);
            startActivity(intent);
        });

        // The click only sends a SendAuth request with the snsapi_userinfo scope and a fixed state
        // string. Nothing in this class processes the reply.
        llLoginByWx.setOnClickListener(v -> {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_flower_store";
            mWxApi.sendReq(req);
        });

        llLoginByQQ.setOnClickListener(v -> {
            // Requests the "all" scope. The result comes back through onActivityResult, which
            // forwards it to a new BaseUiListener.
            mTencent.login(this, "all", new BaseUiListener());
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void notifyEvt(int code, Bundle bundle) {
        // Finishes on every subscribed code, ignoring both the code and the bundle.
        finish();
    }

    @Override
    public int[] getEvtCode() {
        // Subscribed event codes; notifyEvt treats them all alike.
        return new int[]{
                2000,
                2001,
                2004,
                1999
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtManager.getInstance().unRegist(this);
    }

    /**
     * Kept as a field because the later loginByQQ callback reads it after onComplete has already
     * returned.
     */
    String openID;
    /**
     * Handles the QQ login result. It stores the openid and token on mTencent, fetches the QQ
     * profile, then signs in to the store server with that profile. Errors and cancellations of
     * the login itself are ignored silently.
     */
    class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // A missing openid, access_token or expires_in throws JSONException. The exception is
            // only printed, so the flow stops without any message to the user.
            JSONObject object = (JSONObject)response;
            try {
                openID = object.getString("openid");
                String token = object.getString("access_token");
                String expire = object.getString("expires_in");
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(token, expire);

                // The token set just above must be in place here, because the profile request is
                // built from mTencent's QQToken.
                QQToken qqToken = mTencent.getQQToken();
                UserInfo info = new UserInfo(getApplicationContext(), qqToken);
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject object = (JSONObject)response;
                        try {
                            // nickname, gender and figureurl_2 are forwarded to loginByQQ together
                            // with the stored openID.
                            String name = object.getString("nickname");
                            String gender = object.getString("gender");
                            String iconUrl = object.getString("figureurl_2");
                            loading("正在登录...");
                            Api.getInstance().loginByQQ(HTTP_TAG, name, gender, iconUrl, openID, (data, errorMsg) -> {
                                dismiss();
                                if (data != null) {
                                    UserData bean = data;
                                    // need to bind phone
                                    if ("0".equals(bean.isBindPhone)) { // 未绑定手机
                                        // An isBindPhone of "0" opens the binding screen with type
                                        // "QQ" and the returned memberId instead of logging in.
                                        // Any other value completes the login.
                                        ERouter.getInstance()
                                                .with(LoginActivity.this)
                                                .to("/activity/mine/settings/binding")
                                                .param("type", "QQ")
                                                .param("memberId", bean.user.memberId)
                                                .go();
                                    } else {
                                        ToastUtils.shortT(errorMsg);
                                        // The user is saved and LOGIN is broadcast only when
                                        // bean.user is present; otherwise only the toast appears.
                                        if (bean.user != null) {
                                            mUser = bean.user;
                                            mApp.saveUser(mUser);
                                            EvtManager.getInstance().notifyEvt(EvtCodeConst.LOGIN);
                                        }
                                    }
                                } else {
                                    // A null response shows a fixed failure toast rather than
                                    // errorMsg.
                                    ToastUtils.shortT("登录失败");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(UiError e) {
                        ToastUtils.shortT("登录失败");
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.shortT("用户已取消授权");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Tencent SDK with a fresh BaseUiListener. For request code
        // 10100 with result 11101, the data is also given to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, new BaseUiListener());
            }
        }
    }
}
