/*
 * Registration page that signs a user up with a username and password and then logs the same
 * credentials in straight away. Views are bound in initView, initData marks the page as loaded at
 * once, and initListener wires the register button and two links. The button validates the input
 * locally, calls Api to register, and on success calls Api to log in. A successful login stores
 * the user on the application, broadcasts a login event and closes the hosting activity.
 */
package com.calrirel.flowerstore.component.fragment.tpg.user;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.widget.CheckBox;
import com.calrirel.flowerstore.component.activity.user.RegActivity;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.ToastUtils;
import com.zxl.zlibrary.view.LClearEditText;

/**
 * 普通注册
 */
public class GeneralRegPager extends AbsTpgFragment<RegActivity> {

    private TextView tvReg, tvAgreement, tvPrivacy;
    private LClearEditText username, password, rePassword;
    private CheckBox cbAgree;

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_reg_general;
    }

    @Override
    protected void initView() {
        tvReg = $(R.id.tv_reg);
        username = $(R.id.et_username);
        password = $(R.id.et_password);
        rePassword = $(R.id.et_repassword);
        cbAgree = $(R.id.cb_agree);
        tvPrivacy = $(R.id.tv_privacy);
        tvAgreement = $(R.id.tv_agreement);
        // The register button's orange rounded background is built in code, so its look is changed
        // here rather than in a drawable resource.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorOrange)
                .radius(10)
                .into(tvReg);
    }

    @Override
    public void initData() {
        tpgSuccess(); // 模拟加载成功
    }

    @Override
    public void initListener() {
        tvReg.setOnClickListener(v -> {
            // Values are trimmed, so surrounding spaces neither count toward the length limits nor
            // reach the server.
            String un = username.getText().toString().trim();
            String pd = password.getText().toString().trim();
            String repd = rePassword.getText().toString().trim();
            // Checks run in order and stop at the first failure with a toast; e.g. a 5-character
            // or 21-character username is rejected before the password is looked at.
            if (un.length() < 6 || un.length() > 20) {
                ToastUtils.shortT("用户名必须在6-20位之间");
                return;
            }
            if (pd.length() < 6 || pd.length() > 20) {
                ToastUtils.shortT("密码必须在6-20位之间");
                return;
            }
            if (!pd.equals(repd)) {
                ToastUtils.shortT("两次密码不一致");
                return;
            }
            if (!cbAgree.isChecked()) {
                ToastUtils.shortT("请同意用户注册协议");
                return;
            }
            loading("正在注册...");
            // Registration counts as successful only when a user is returned and the message
            // equals the exact success text; any other message is shown as is and the dialog is
            // closed.
            Api.getInstance().regByGeneral(un, pd, HTTP_TAG, (user, msg) -> {
                if (user == null || !"注册成功".equals(msg)) {
                    dismiss();
                    toastShort(msg);
                    return;
                }
                // Login reuses the trimmed credentials just registered, and the loading dialog's
                // text is swapped rather than dismissed between the two calls.
                loading("正在登录...");
                Api.getInstance().login(un, pd, HTTP_TAG, (user1, s) -> {
                    dismiss();
                    toastShort(s);
                    // Only a non-null user is saved; on failure the page stays open with the
                    // returned message shown.
                    if (user1 != null) {
                        mApp.saveUser(user1);
                        // The login event is sent before the activity finishes, so listeners learn
                        // of the new user first.
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.LOGIN);
                        getActivity().finish();
                    }
                });
            });
        });
        tvAgreement.setOnClickListener(v -> {
            // Both links open the same agreement route; only the type parameter differs.
            ERouter.getInstance().with(this).to("/activity/login/reg/agreement").param("type", 1025).go();
        });
        tvPrivacy.setOnClickListener(v -> {
            ERouter.getInstance().with(this).to("/activity/login/reg/agreement").param("type", 2025).go();
        });
    }
}
