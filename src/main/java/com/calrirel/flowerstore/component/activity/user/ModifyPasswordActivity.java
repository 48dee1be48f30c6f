/*
 * First step of password recovery. The user enters a mobile number, requests an SMS code, and
 * submits both to Api.findPassword. On success, SetNewPasswordActivity opens with the mobile
 * number and this screen closes. A Handler-driven countdown locks the code button after each
 * successful send, and onDestroy removes any pending tick.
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
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.ToastUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.view.LClearEditText;

public class ModifyPasswordActivity extends AbsActivity {

    private TitleBar tbTitle;
    private TextView tvNext;

    private TextView tvCode;
    private LClearEditText etMobile, etCode;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tbTitle = $(R.id.tb_title);
        tvNext = $(R.id.tv_next);
        etMobile = $(R.id.et_mobile);
        etCode = $(R.id.et_code);
        tvCode = $(R.id.tv_code);

        DevShapeUtils
                .shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorOrange)
                .radius(10)
                .into(tvNext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });

        tvNext.setOnClickListener(v -> {
            // The mobile number is checked before the code, so when both are wrong only the mobile
            // message shows. Neither value is trimmed here, while the send-code handler trims the
            // number.
            String code = etCode.getText().toString();
            String mobile = etMobile.getText().toString();
            if (!RegexUtils.isMobile(mobile)) {
                ToastUtils.shortT("请输入正确的手机号码");
                return;
            }

            if (TextUtils.isEmpty(code)) {
                ToastUtils.shortT("请输入验证码");
                return;
            }

            loading("正在验证...");
            // On a null result the server message is shown and the user stays on this screen.
            Api.getInstance().findPassword(mobile, code, HTTP_TAG, (data, errorMsg) -> {
                dismiss();
                if (data == null) {
                    toastShort(errorMsg);
                    return;
                }
                Intent intent = new Intent(this, SetNewPasswordActivity.class);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                finish();
            });
        });

        tvCode.setOnClickListener(v -> {
            String mobile = etMobile.getText().toString().trim();
            if (!RegexUtils.isMobile(mobile)) {
                ToastUtils.shortT("请输入正确的手机号码");
                return;
            }

            loading("正在发送验证码...");
            // errorMsg is toasted whether or not sending succeeded; the countdown starts only when
            // sent is true.
            Api.getInstance().sendSmsCode(mobile, "3", HTTP_TAG, (sent, errorMsg) -> {
                dismiss();
                toastShort(errorMsg);
                if (!sent) {
                    return;
                }
                // Removing any pending tick first keeps a single countdown running, so a second
                // send cannot make it step twice per second.
                handler.removeCallbacks(runnable);
                recLen = 60;
                handler.postDelayed(runnable, 0);
            });
        });
    }

    /**
     * Seconds left on the code button; set to 60 before each countdown and again when it ends.
     */
    private int recLen = 60;
    Handler handler = new Handler();
    /**
     * Each tick decrements first. A countdown started at 60 shows 59 at once and reaches 0 after
     * 59 seconds. On the next tick recLen is -1, so the button is restored and no further tick is
     * posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen >= 0) {
                tvCode.setClickable(false);
                tvCode.setFocusable(false);
                tvCode.setText(recLen + "秒后重新发送");
            } else if(recLen < 0) {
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
    protected void onDestroy() {
        // Stops pending ticks from touching tvCode after the activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }
}
