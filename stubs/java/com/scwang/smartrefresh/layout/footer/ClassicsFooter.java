// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
// the classic footer: an arrow or progress icon beside a state title.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;

import static com.scwang.smartrefresh.layout.util.DensityUtil.dp2px;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final ImageView arrowView;
    private final ImageView progressView;
    private final TextView titleView;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp2px(50));
        arrowView = new ImageView(context);
        arrowView.setImageDrawable(new ArrowDrawable());
        addView(arrowView, new LayoutParams(dp2px(20), dp2px(20)));
        progressView = new ImageView(context);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(dp2px(20), dp2px(20)));
        titleView = new TextView(context);
        titleView.setTextColor(0xff666666);
        titleView.setTextSize(16);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = dp2px(20);
        addView(titleView, titleParams);
        onStateChanged(RefreshState.None);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        boolean loading = state == RefreshState.Loading;
        boolean finished = state == RefreshState.LoadFinish;
        // progressView has no drawable until setProgressDrawable is called, so the loading state
        // shows only the title. The library's classic footer comes with its own spinning progress
        // drawable.
        progressView.setVisibility(loading ? VISIBLE : GONE);
        arrowView.setVisibility(loading || finished ? GONE : VISIBLE);
        arrowView.setRotation(state == RefreshState.ReleaseToLoad ? 0 : 180);
        if (loading) {
            titleView.setText("正在加载...");
        } else if (finished) {
            titleView.setText("加载完成");
        } else if (state == RefreshState.ReleaseToLoad) {
            titleView.setText("释放立即加载");
        } else {
            titleView.setText("上拉加载更多");
        }
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        titleView.setTextSize(size);
        return this;
    }

    public ClassicsFooter setProgressDrawable(Drawable drawable) {
        progressView.setImageDrawable(drawable);
        return this;
    }

    public ClassicsFooter setDrawableSize(float dp) {
        setDrawableArrowSize(dp);
        return setDrawableProgressSize(dp);
    }

    public ClassicsFooter setDrawableProgressSize(float dp) {
        progressView.getLayoutParams().width = dp2px(dp);
        progressView.getLayoutParams().height = dp2px(dp);
        progressView.requestLayout();
        return this;
    }

    private void setDrawableArrowSize(float dp) {
        arrowView.getLayoutParams().width = dp2px(dp);
        arrowView.getLayoutParams().height = dp2px(dp);
        arrowView.requestLayout();
    }
}
