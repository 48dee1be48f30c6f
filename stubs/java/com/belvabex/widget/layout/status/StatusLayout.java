// Stand-in for the maker's com.belvabex.widget StatusLayout, which no registry serves: a FrameLayout
// whose XML children are the content; it starts in a loading state and switches between the content
// and its own empty and error views.
package com.belvabex.widget.layout.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StatusLayout extends FrameLayout {

    private final List<View> mContent = new ArrayList<>();
    // visibility of each content child while a state view covers it
    private final List<Integer> mSaved = new ArrayList<>();
    private boolean mContentShown = true;
    private ProgressBar vLoading;
    private TextView vEmpty;
    private TextView vError;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            mContent.add(getChildAt(i));
        }
        vLoading = new ProgressBar(getContext());
        addView(vLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        vEmpty = stateText("暂无数据");
        vError = stateText("加载失败");
        show(vLoading);
    }

    private TextView stateText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(0xFF999999);
        tv.setTextSize(14);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return tv;
    }

    private void show(View state) {
        vLoading.setVisibility(state == vLoading ? VISIBLE : GONE);
        vEmpty.setVisibility(state == vEmpty ? VISIBLE : GONE);
        vError.setVisibility(state == vError ? VISIBLE : GONE);
        if (state == null && !mContentShown) {
            for (int i = 0; i < mContent.size(); i++) {
                mContent.get(i).setVisibility(mSaved.get(i));
            }
        } else if (state != null && mContentShown) {
            mSaved.clear();
            for (View v : mContent) {
                mSaved.add(v.getVisibility());
                v.setVisibility(GONE);
            }
        }
        mContentShown = state == null;
    }

    public void showSuccess() {
        show(null);
    }

    public void showEmpty() {
        show(vEmpty);
    }

    public void showError() {
        show(vError);
    }
}
