/*
 * Lets a user whose phone number arrives in the "mobile" extra choose a new password, then signs
 * in with it. The finish button trims the password, checks its length and calls resetPass. Only on
 * a non-null user does it chain a login with the same number and password. A successful login
 * saves the user and broadcasts FIND_PASSWORD, and the screen closes after the login reply whether
 * or not the login succeeded.
 */
package com.calrirel.flowerstore.component.activity.user;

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
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.ToastUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.view.LClearEditText;

/**
 * @function 设置新密码
 */
public class SetNewPasswordActivity extends AbsActivity {
    private TitleBar tbTitle;
    private LClearEditText clearEditText;
    private TextView tvFinish;
    /**
     * Read in initData and null if the extra is absent. It is passed unchanged to both resetPass
     * and login.
     */
    private String mobile;
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_new_password;

    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this,$(R.id.tb_title));
        tbTitle = $(R.id.tb_title);
        tvFinish = $(R.id.tv_finish);
        clearEditText = $(R.id.et_password);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorOrange)
                .radius(10)
                .into(tvFinish);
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

        tvFinish.setOnClickListener(v -> {
            String password = clearEditText.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.shortT("请设置密码");
                return;
            }
            // Length is counted after trimming, so " abc12 " counts as 5 characters and is
            // rejected. Lengths from 6 through 20 inclusive pass.
            if (password.length() < 6 || password.length() > 20) {
                ToastUtils.shortT("请设置6-20位的密码");
                return;
            }
            // No loading dialog is shown during the reset call, so its failure branch has nothing
            // to dismiss. The dialog appears only once the login starts.
            Api.getInstance().resetPass(mobile, password, HTTP_TAG, (user, msg) -> {
                if (user == null) {
                    toastShort(msg);
                    return;
                }
                loading("正在登录...");
                Api.getInstance().login(mobile, password, HTTP_TAG, (u, loginMsg) -> {
                    dismiss();
                    toastShort(loginMsg);
                    if (u != null){
                        mApp.saveUser(u);
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.FIND_PASSWORD);
                    }
                    finish();
                });
            });
        });
    }







}
