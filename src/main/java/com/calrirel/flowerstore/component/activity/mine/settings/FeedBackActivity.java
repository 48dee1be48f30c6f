/*
 * Collects free-text feedback. Shortly after data setup the soft keyboard is shown for the input
 * field. The confirm button rejects blank text, hides the keyboard and submits the trimmed text,
 * and the screen closes only when the server reports success. The input method manager fetched in
 * initData is shared with the click handler and the pause and stop hooks, each of which
 * null-checks it.
 */
package com.calrirel.flowerstore.component.activity.mine.settings;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.view.LClearEditText;

@Router(url = "/activity/mine/settings/feedback")
public class FeedBackActivity extends AbsActivity {
    private TitleBar titleBar;
    private LClearEditText etFb;
    private TextView tvConfirm;
    private InputMethodManager mImm;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        titleBar = $(R.id.tb_title);
        etFb = $(R.id.et_fb);
        tvConfirm = $(R.id.tv_confirm);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorOrange).radius(6).into(tvConfirm);
    }

    @Override
    public void initData() {
        mImm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Posted to the decor view with a 100 ms delay, so the keyboard request runs after the
        // current setup has returned rather than during it.
        getWindow().getDecorView().postDelayed(() -> {
            if (mImm != null) {
                mImm.showSoftInput(etFb, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            String content = etFb.getText().toString().trim();
            // Trimming first makes input that is only whitespace count as empty.
            if (TextUtils.isEmpty(content)) {
                toastShort("内容不能为空！");
                return;
            }
            if (mImm != null) {
                mImm.hideSoftInputFromWindow(etFb.getWindowToken(), 0);
            }
            loading("正在提交...");
            Api.getInstance().feedback(HTTP_TAG, content, (success, message) -> {
                // This pairs with the loading call above; on failure the text stays in the field
                // so the user can submit again.
                dismiss();
                toastShort(message);
                if (success) {
                    finish();
                }
            });
        });
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden in both onPause and onStop so it does not stay up once the screen
        // leaves the foreground.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(etFb.getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(etFb.getWindowToken(), 0);
        }
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }
}
