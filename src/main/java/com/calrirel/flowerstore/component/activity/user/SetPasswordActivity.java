/*
 * Completes registration by setting a password for the number passed in the "mobile" extra, then
 * signs in automatically. The confirm button checks for a trimmed password of 6 to 20 characters
 * and calls setPassword. Only a non-null user together with the exact message "注册成功" counts as
 * success. Success chains a login with the same credentials. A logged-in user is saved and LOGIN
 * is broadcast, and every open RegActivity is finished along with this screen, so the registration
 * screens leave the back stack together.
 */
package com.calrirel.flowerstore.component.activity.user;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.ActivityUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.ToastUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.view.LClearEditText;

/**
 * @function 设置密码
 */
public class SetPasswordActivity extends AbsActivity {
    private TitleBar tbTitle;
    private TextView tvConfirm;
    private LClearEditText etPassword;

    /**
     * Null if the extra is absent. It is sent unchanged to both setPassword and login.
     */
    private String mobile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }


    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this,$(R.id.tb_title));

        tbTitle = $(R.id.tb_title);
        tvConfirm = $(R.id.tv_confirm);
        etPassword = $(R.id.et_password);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorOrange)
                .radius(10)
                .into(tvConfirm);

    }

    @Override
    public void initData() {
        mobile = getIntent().getStringExtra("mobile");


    }

    @Override
    public void initEvent() {

        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });

        /**
         * 手机号由RegActivity跳转时传入
         */

        tvConfirm.setOnClickListener(v -> {
            String password = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.shortT("请设置密码");
                return;
            }
            if (password.length() < 6 || password.length() > 20) {
                ToastUtils.shortT("请设置6-20位的密码");
                return;
            }
            // One loading dialog spans both requests. It is dismissed either in the login callback
            // or in the failure branch below.
            loading("正在注册...");
            Api.getInstance().setPassword(mobile, password, HTTP_TAG, (user, msg) -> {
                // Both conditions must hold: a non-null user that comes with any other message
                // falls through to the failure branch.
                if (user != null && "注册成功".equals(msg)) {
                    toastShort(msg);
                    loading("正在登录...");
                    Api.getInstance().login(mobile, password, HTTP_TAG, (u, loginMsg) -> {
                        dismiss();
                        toastShort(loginMsg);
                        if (u != null) {
                            mApp.saveUser(u);
                            EvtManager.getInstance().notifyEvt(EvtCodeConst.LOGIN);
                            // Finishes every RegActivity in the tracked activity list so that
                            // going back does not return to the registration form. Other
                            // activities stay open.
                            for (Activity activity : ActivityUtils.getActivityList()) {
                                if (activity instanceof RegActivity) activity.finish();
                            }
                            // Reached only after a successful login. When the login fails, this
                            // screen stays open.
                            finish();
                        } else {
                            toastShort(loginMsg);
                        }
                    });
                } else {
                    dismiss();
                    toastShort(msg);
                }
            });
        });
    }
}
