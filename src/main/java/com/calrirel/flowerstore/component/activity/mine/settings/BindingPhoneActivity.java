/*
 * Lets the user bind a mobile number. The code button sends an SMS code and starts a
 * once-per-second countdown that blocks resending, and the confirm button checks the number and
 * the code before posting the binding. The router-injected type picks the request: WX or QQ binds
 * by memberId, saves the returned user and broadcasts LOGIN, while any other value, including
 * null, binds the current account and broadcasts USER_UPDATE. recLen, handler and runnable are
 * shared by the code button, the runnable itself and onDestroy.
 */
package com.calrirel.flowerstore.component.activity.mine.settings;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.utils.RegexUtils;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.ToastUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.view.LClearEditText;

@Router(url = "/activity/mine/settings/binding")
public class BindingPhoneActivity extends AbsActivity {
    @Autowired
    private String type;
    @Autowired
    private String memberId;
    private TitleBar tbTitle;
    private TextView tvNext;
    private LClearEditText etMobile;
    private LClearEditText etCode;
    private TextView tvCode;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        tbTitle = $(R.id.tb_title);
        tvNext = $(R.id.tv_next);
        etMobile = $(R.id.et_mobile);
        etCode = $(R.id.et_code);
        tvCode = $(R.id.tv_code);

        tbTitle.setTitle("绑定手机");
        tvNext.setText("确认绑定");

        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorOrange).radius(10).into(tvNext);
    }

    @Override
    public void initData() {
        // Fills type and memberId from the launching intent's extras; both stay null when the
        // extras were not passed.
        ERouter.getInstance().inject(this);
    }


    /**
     * Seconds left in the resend countdown; it is set back to 60 before each new run and again
     * when a run ends.
     */
    private int recLen = 60;
    Handler handler = new Handler();
    // Countdown before the SMS code can be requested again
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrementing before the check means that posting with recLen 60 shows 59 at once,
            // then 58 down to 0 one second apart; the next tick reaches -1, re-enables the button,
            // restores its label and stops.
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
            // Reposting keeps the countdown going; the reset branch returns before reaching this,
            // which ends the loop.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void initEvent() {
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
        tvCode.setOnClickListener(v -> {
            String mobile = etMobile.getText().toString().trim();
            if (!RegexUtils.isMobile(mobile)) {
                ToastUtils.shortT("请输入正确的手机号码！");
                return;
            }
            // Only a successful send starts the countdown; the server message is shown in both
            // cases.
            Api.getInstance().sendSmsCode(mobile, "4", HTTP_TAG, (success, message) -> {
                toastShort(message);
                if (success) {
                    // Removing any queued tick before restarting keeps a single chain of ticks
                    // queued, so the label never counts down twice per second.
                    handler.removeCallbacks(runnable);
                    recLen = 60;
                    handler.postDelayed(runnable, 0);
                }
            });
        });
        tvNext.setOnClickListener(v -> {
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

            // The loading dialog opened here is closed by dismiss() in both response callbacks
            // below.
            loading("正在验证...");
            if ("WX".equals(type) || "QQ".equals(type)) {
                $(R.id.tv_tos).setVisibility(View.VISIBLE);
                Api.getInstance().bindMobileByWx(HTTP_TAG, memberId, mobile, code, type, (user, message) -> {
                    dismiss();
                    toastShort(message);

                    // A null user means the bind did not succeed; the message is still shown and
                    // the screen stays open.
                    if (user != null) {
                        mApp.saveUser(user.user);
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.LOGIN);
                        finish();
                    }
                });
            } else {
                Api.getInstance().bindMobile(HTTP_TAG, mobile, code, (success, message) -> {
                    dismiss();
                    toastShort(message);

                    if (success) {
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.USER_UPDATE);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onDestroy() {
        // Dropping queued ticks stops the runnable from updating tvCode after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
