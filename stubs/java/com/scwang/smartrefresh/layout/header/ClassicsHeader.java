// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
// the classic header: an arrow or progress icon beside a state title and the last refresh time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.scwang.smartrefresh.layout.util.DensityUtil.dp2px;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final ImageView arrowView;
    private final ImageView progressView;
    private final TextView titleView;
    private final TextView timeView;
    private boolean enableLastTime = true;
    private int finishDuration = 500;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * The time is kept only in this instance and starts as null, so the time line stays hidden
     * until the first refresh finishes. The library's classic header keeps the last refresh time
     * in shared preferences and shows it again after a restart.
     */
    private Date lastTime;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp2px(60));
        arrowView = new ImageView(context);
        arrowView.setImageDrawable(new ArrowDrawable());
        addView(arrowView, new LayoutParams(dp2px(20), dp2px(20)));
        progressView = new ImageView(context);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(dp2px(20), dp2px(20)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams textsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textsParams.leftMargin = dp2px(20);
        addView(texts, textsParams);
        titleView = new TextView(context);
        titleView.setTextColor(0xff666666);
        titleView.setTextSize(16);
        texts.addView(titleView);
        timeView = new TextView(context);
        timeView.setTextColor(0xff7c7c7c);
        timeView.setTextSize(12);
        timeView.setVisibility(GONE);
        texts.addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(RefreshState.None);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public int getFinishDuration() {
        return finishDuration;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        boolean loading = state == RefreshState.Refreshing;
        boolean finished = state == RefreshState.RefreshFinish;
        // progressView has no drawable until setProgressDrawable is called, so Refreshing shows
        // only the title. The library's classic header supplies its own spinning progress
        // drawable.
        progressView.setVisibility(loading ? VISIBLE : GONE);
        arrowView.setVisibility(loading || finished ? GONE : VISIBLE);
        arrowView.setRotation(state == RefreshState.ReleaseToRefresh ? 180 : 0);
        if (loading) {
            titleView.setText("正在刷新...");
        } else if (finished) {
            titleView.setText("刷新完成");
            lastTime = new Date();
        } else if (state == RefreshState.ReleaseToRefresh) {
            titleView.setText("释放立即刷新");
        } else {
            titleView.setText("下拉可以刷新");
        }
        if (enableLastTime && lastTime != null) {
            timeView.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(lastTime));
            timeView.setVisibility(VISIBLE);
        } else {
            timeView.setVisibility(GONE);
        }
    }

    public ClassicsHeader setTextSizeTitle(float size) {
        titleView.setTextSize(size);
        return this;
    }

    public ClassicsHeader setTextSizeTime(float size) {
        timeView.setTextSize(size);
        return this;
    }

    public ClassicsHeader setTextTimeMarginTop(float dp) {
        ((LayoutParams) timeView.getLayoutParams()).topMargin = dp2px(dp);
        timeView.requestLayout();
        return this;
    }

    public ClassicsHeader setProgressDrawable(Drawable drawable) {
        progressView.setImageDrawable(drawable);
        return this;
    }

    public ClassicsHeader setDrawableArrowSize(float dp) {
        arrowView.getLayoutParams().width = dp2px(dp);
        arrowView.getLayoutParams().height = dp2px(dp);
        arrowView.requestLayout();
        return this;
    }

    public ClassicsHeader setDrawableProgressSize(float dp) {
        progressView.getLayoutParams().width = dp2px(dp);
        progressView.getLayoutParams().height = dp2px(dp);
        progressView.requestLayout();
        return this;
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        timeView.setVisibility(enable && lastTime != null ? VISIBLE : GONE);
        return this;
    }

    public ClassicsHeader setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }
}
