/*
 * Phone-number registration page: the user requests an SMS code, types it in, and after the server
 * confirms it moves on to the set-password screen with the phone number attached. A Handler-driven
 * countdown makes the code button unclickable for 60 seconds after a successful send. recLen is
 * shared by the send callback, the runnable and onDestroyView, each of which resets it to 60. Both
 * buttons validate input in order and stop at the first failure with a toast. Leaving the view
 * cancels the pending countdown tick.
 */
package com.calrirel.flowerstore.component.fragment.tpg.user;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.utils.RegexUtils;
import com.calrirel.flowerstore.common.widget.CheckBox;
import com.calrirel.flowerstore.component.activity.user.RegActivity;
import com.calrirel.flowerstore.component.activity.user.SetPasswordActivity;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ToastUtils;
import com.zxl.zlibrary.tool.LToast;
import com.zxl.zlibrary.view.LClearEditText;

public class MobileRegPager extends AbsTpgFragment<RegActivity> {

    private TextView tvNext, tvCode, tvPrivacy, tvAgreement;
    private LClearEditText etCode, etPhone;
    private CheckBox cbAgree;
    /**
     * Seconds left on the resend countdown; reset to 60 before each new countdown, when it ends,
     * and when the view is destroyed.
     */
    private int recLen = 60;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * countdown runs there.
     */
    Handler handler = new Handler();
    // 验证码倒计时，每秒执行一次
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before displaying, so a countdown started at 60 shows 59, 58, … 0; one
            // second after 0 the count reaches -1 and the button is enabled again.
            recLen--;
            if (recLen >= 0) {
                tvCode.setClickable(false);
                tvCode.setFocusable(false);
                tvCode.setText(recLen + "秒后重新发送");
            } else if (recLen < 0) {
                tvCode.setClickable(true);
                tvCode.setFocusable(true);
                tvCode.setText("获取短信验证码");
                // Resetting and returning without reposting ends the loop.
                recLen = 60;
                return;
            }
            // Reposts itself every 1000 ms while the count is still zero or above.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_reg_mobile;
    }

    @Override
    protected void initView() {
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
        tpgSuccess(); // 模拟加载成功
    }

    @Override
    public void initListener() {
        // A view holds a single click listener, so this one is replaced by the validating listener
        // set further down.
        tvNext.setOnClickListener(v -> startActivity(new Intent(mActivity, SetPasswordActivity.class)));
        tvAgreement.setOnClickListener(v -> {
            ERouter.getInstance().with(this).to("/activity/login/reg/agreement").param("type", 1025).go();
        });
        tvPrivacy.setOnClickListener(v -> {
            ERouter.getInstance().with(this).to("/activity/login/reg/agreement").param("type", 2025).go();
        });
        tvCode.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            if (!RegexUtils.isMobile(phone)) {
                ToastUtils.shortT("请输入正确的手机号码！");
                return;
            }
            // The countdown starts only after the server reports the code as sent; the returned
            // message is shown either way.
            Api.getInstance().sendSmsCode(phone, "1", HTTP_TAG, (sent, msg) -> {
                toastShort(msg);
                if (!sent) {
                    return;
                }
                // Removing any pending tick before resetting keeps two countdowns from running at
                // once.
                handler.removeCallbacks(runnable);
                recLen = 60;
                // Zero delay updates the button immediately instead of a second later.
                handler.postDelayed(runnable, 0);
            });
        });
        tvNext.setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            if (!RegexUtils.isMobile(phone)) {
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
            loading("正在验证...");
            // The returned user is not stored here; only the phone number is passed to
            // SetPasswordActivity under the key mobile, and this activity is finished.
            Api.getInstance().regByMobile(phone, code, "1", HTTP_TAG, (user, msg) -> {
                dismiss();
                if (user == null) {
                    toastShort(msg);
                    return;
                }
                Intent intent = new Intent(getContext(), SetPasswordActivity.class);
                intent.putExtra("mobile", phone);
                startActivity(intent);
                getActivity().finish();
            });
        });
    }

    @Override
    public void onDestroyView() {
        // The runnable writes to tvCode, so it is cancelled before the view goes away; resetting
        // recLen lets a recreated view start at 60.
        handler.removeCallbacks(runnable);
        recLen = 60;
        super.onDestroyView();
    }
}
