// Stand-in for the maker's version library (com.belvabex.version), which no registry serves:
// the default update view (title, description, release time, cancel and confirm buttons, and a
// download progress bar shown after startDownload), built in code.
package com.belvabex.version.helper.widget.def;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class VersionDialogViewDefault extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvDesc;
    private final TextView tvTime;
    private final ProgressBar pbDownload;
    private final TextView tvProgress;
    private final LinearLayout llButtons;
    private final TextView tvCancel;
    private final TextView tvConfirm;

    public VersionDialogViewDefault(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(20);
        setPadding(pad, pad, pad, dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        setBackground(bg);

        tvTitle = text(17, 0xFF333333);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvDesc = text(14, 0xFF666666);
        tvTime = text(12, 0xFF999999);
        addView(tvTitle);
        addView(tvDesc, margins(dp(12)));
        addView(tvTime, margins(dp(8)));

        pbDownload = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pbDownload.setMax(100);
        pbDownload.setVisibility(GONE);
        addView(pbDownload, margins(dp(16)));
        tvProgress = text(12, 0xFF999999);
        tvProgress.setGravity(Gravity.END);
        tvProgress.setVisibility(GONE);
        addView(tvProgress);

        llButtons = new LinearLayout(context);
        llButtons.setGravity(Gravity.END);
        tvCancel = button(0xFF999999);
        tvConfirm = button(0xFF3F8CFF);
        llButtons.addView(tvCancel);
        llButtons.addView(tvConfirm);
        addView(llButtons, margins(dp(16)));
    }

    public VersionDialogViewDefault setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public VersionDialogViewDefault setDesc(String desc) {
        tvDesc.setText(desc);
        return this;
    }

    public VersionDialogViewDefault setTime(String time) {
        tvTime.setText(time);
        return this;
    }

    public VersionDialogViewDefault setCancel(String text, View.OnClickListener listener) {
        tvCancel.setText(text);
        tvCancel.setOnClickListener(listener);
        return this;
    }

    public VersionDialogViewDefault setConfirm(String text, View.OnClickListener listener) {
        tvConfirm.setText(text);
        tvConfirm.setOnClickListener(listener);
        return this;
    }

    /** Swaps the buttons for the download progress. */
    public void startDownload() {
        llButtons.setVisibility(GONE);
        pbDownload.setVisibility(VISIBLE);
        tvProgress.setVisibility(VISIBLE);
        progress(0f);
    }

    /** fraction: 0..1 */
    public void progress(float fraction) {
        int percent = (int) (fraction * 100);
        pbDownload.setProgress(percent);
        tvProgress.setText(percent + "%");
    }

    private TextView text(float sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setTextColor(color);
        return tv;
    }

    private TextView button(int color) {
        TextView tv = text(15, color);
        tv.setPadding(dp(16), dp(10), dp(16), dp(10));
        return tv;
    }

    private LayoutParams margins(int top) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = top;
        return lp;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
