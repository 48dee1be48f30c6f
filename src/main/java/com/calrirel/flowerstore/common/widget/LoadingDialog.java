/*
 * Builds a progress dialog in code: a vertical panel with a rounded, translucent black background,
 * holding a spinner above a white text line. The window's own background is made transparent, so
 * only the rounded panel shows. setText changes the line while the dialog is up and returns the
 * dialog for chaining.
 */
package com.calrirel.flowerstore.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small dialog with a spinner and a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView tvText;

    public LoadingDialog(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp in pixels; the text sits half of this below the spinner.
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC is 204 of 255, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));
        tvText = new TextView(context);
        tvText.setTextColor(Color.WHITE);
        tvText.setPadding(0, padding / 2, 0, 0);
        tvText.setText(text);
        layout.addView(tvText);

        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Sets in one call whether the back key cancels and whether a touch outside the panel cancels.
     */
    public void setCancelable(boolean cancelable, boolean canceledOnTouchOutside) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public LoadingDialog setText(String text) {
        tvText.setText(text);
        return this;
    }
}
