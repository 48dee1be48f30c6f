// Stand-in for ZAndroidLib (com.zxl.zlibrary), which no registry serves:
// a FrameLayout that shows its content children, or instead a loading, empty or error page;
// tapping the empty or error page asks the listener to load again.
package com.zxl.zlibrary.view.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LStatusView extends FrameLayout {

    private final TextView loadingView;
    private final TextView emptyView;
    private final TextView errorView;
    private OnViewRefreshListener listener;

    public LStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = statusPage("加载中...");
        emptyView = statusPage("暂无数据");
        errorView = statusPage("加载失败，点击重试");
        OnClickListener retry = v -> {
            if (listener != null) listener.refreshClick();
        };
        emptyView.setOnClickListener(retry);
        errorView.setOnClickListener(retry);
    }

    private TextView statusPage(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(14);
        view.setTextColor(0xff999999);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xffffffff);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The status pages were added before the XML children: keep them drawn on top.
        bringChildToFront(loadingView);
        bringChildToFront(emptyView);
        bringChildToFront(errorView);
    }

    public void onLoadingView() {
        show(loadingView);
    }

    public void onSuccessView() {
        show(null);
    }

    public void onEmptyView() {
        show(emptyView);
    }

    public void onErrorView() {
        show(errorView);
    }

    /** Shows one status page, or the content children when page is null. */
    private void show(View page) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isPage = child == loadingView || child == emptyView || child == errorView;
            child.setVisibility((isPage ? child == page : page == null) ? VISIBLE : GONE);
        }
    }

    public void setOnViewRefreshListener(OnViewRefreshListener listener) {
        this.listener = listener;
    }

    public interface OnViewRefreshListener {
        void refreshClick();
    }
}
