/*
 * Registers a new account by phone number in two steps: a verification code is requested by SMS,
 * then the number and code are submitted together. The code button calls sendSmsCode and, only if
 * the server reports the code as sent, starts the countdown runnable on the shared handler; recLen
 * is the state they share. The next button checks the number format, a non-empty code and the
 * agreement checkbox, in that order, before calling regByMobile. On a non-null result it opens
 * SetPasswordActivity with the number in the "mobile" extra, leaving this screen open beneath it.
 */
package com.calrirel.flowerstore.component.activity.user;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.utils.RegexUtils;
import com.calrirel.flowerstore.common.widget.CheckBox;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.ToastUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LToast;
import com.zxl.zlibrary.view.LClearEditText;

/**
 * @function 注册
 */
public class RegActivity extends AbsActivity {

    private TitleBar titleBar;
    private LClearEditText etCode;
    private LClearEditText etPhone;
    private TextView tvCode;
    private CheckBox cbAgree;
    private TextView tvAgreement;
    private TextView tvNext;
    private TextView tvPrivacy;



    private final String[] mTitleArr = {"普通注册", "手机注册"};


    /**
     * Seconds left on the resend countdown. The runnable decrements before it displays, so a fresh
     * start at 60 first shows 59, and reaching -1 triggers the reset back to 60.
     */
    private int recLen = 60;
    /**
     * Created without a looper argument, so it posts to the thread that constructs the activity;
     * this is what lets the runnable change tvCode directly.
     */
    Handler handler = new Handler();
    /**
     * Runs once a second by re-posting itself. The early return in the reset branch stops the
     * chain, as does removing the callbacks. While recLen is between 0 and 59 the button stays unclickable.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Example: posted with no delay, the first tick shows 59 and the tick one second later
            // shows 58. At about 59 seconds it shows 0, and at about 60 seconds recLen becomes -1,
            // which re-enables the button.
            recLen--;
            if (recLen >= 0) {
                tvCode.setClickable(false);
                tvCode.setFocusable(false);
                tvCode.setText(recLen + "秒后重新发送");
            } else if (recLen < 0) {
                tvCode.setClickable(true);
                tvCode.setFocusable(true);
                tvCode.setText("获取短信验证码");
                recLen = 60;
                return;
            }

            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_reg;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the runnable cannot touch tvCode after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void initView() {

        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        titleBar = $(R.id.tb_title);
        tvNext = $(R.id.tv_next);
        etCode = $(R.id.et_code);
        etPhone = $(R.id.et_phone);
        cbAgree = $(R.id.cb_agree);
        tvCode = $(R.id.tv_code);
        tvPrivacy = $(R.id.tv_privacy);
        tvAgreement = $(R.id.tv_agreement);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorOrange)
                .radius(10)
                .into(tvNext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }

            @Override
            public void rightTextClick(View view) {
                // The title bar's right text switches to the login screen and closes this one.
                startActivity(new Intent(RegActivity.this,LoginActivity.class));
                finish();
            }
        });

        tvAgreement.setOnClickListener(view -> {
            // The agreement and privacy links open the same route and differ only in the "type"
            // value, 1025 here and 2025 below.
            ERouter.getInstance().with(RegActivity.this).to("/activity/login/reg/agreement").param("type",1025).go();
        });
        tvPrivacy.setOnClickListener(view -> {
            ERouter.getInstance().with(RegActivity.this).to("/activity/login/reg/agreement").param("type",2025).go();
        });

        tvCode.setOnClickListener(v -> {
            String mobile = etPhone.getText().toString().trim();
            // An invalid number stops here, before any request is sent or any countdown starts.
            if (!RegexUtils.isMobile(mobile)) {
                ToastUtils.shortT("请输入正确的手机号码！");
                return;
            }
            Api.getInstance().sendSmsCode(mobile, "1", HTTP_TAG, (sent, msg) -> {

                // The server message is shown on both outcomes, including when sending failed.
                toastShort(msg);
                if (!sent) {
                    return;
                }
                 // Clearing pending ticks and resetting recLen before posting keeps a single
                 // countdown chain running, even if another send succeeds while an earlier
                 // countdown is still active.
                 handler.removeCallbacks(runnable);
                 recLen = 60;
                 handler.postDelayed(runnable, 0);
            });
        });

        tvNext.setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            String mobile = etPhone.getText().toString().trim();
            if (!RegexUtils.isMobile(mobile)) {
                LToast.normal("请输入正确的手机号码！");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                LToast.normal("请输入验证码");
                return;
            }
            if (!cbAgree.isChecked()) {
                LToast.normal("请勾选用户协议");
                return;
            }
            // The loading dialog is dismissed first in the callback, on both success and failure.
            loading("正在验证...");
            Api.getInstance().regByMobile(mobile, code, "1", HTTP_TAG, (bean, msg) -> {
                dismiss();
                // A null bean means registration failed, and msg carries the reason to show.
                if (bean == null) {
                    toastShort(msg);
                    return;
                }
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
            });
        });
    }
}
