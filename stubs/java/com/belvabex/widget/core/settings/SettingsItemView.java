// Stand-in for the maker's com.belvabex.widget SettingsItemView, which no registry serves: a settings
// row with an icon, a name and a trailing arrow, set from XML (siv_icon, siv_name, siv_show_arrow).
package com.belvabex.widget.core.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvabex.widget.core.Chevron;
import com.calrirel.flowerstore.R;

public class SettingsItemView extends LinearLayout {

    private final TextView tvName;

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dp(16), getPaddingTop(), dp(16), getPaddingBottom());
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BvSettingsItemView);

        Drawable icon = a.getDrawable(R.styleable.BvSettingsItemView_siv_icon);
        if (icon != null) {
            ImageView ivIcon = new ImageView(context);
            ivIcon.setImageDrawable(icon);
            LayoutParams lp = new LayoutParams(dp(22), dp(22));
            lp.rightMargin = dp(12);
            addView(ivIcon, lp);
        }

        tvName = new TextView(context);
        tvName.setTextColor(0xFF333333);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvName.setText(a.getText(R.styleable.BvSettingsItemView_siv_name));
        addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        if (a.getBoolean(R.styleable.BvSettingsItemView_siv_show_arrow, true)) {
            ImageView ivArrow = new ImageView(context);
            ivArrow.setImageDrawable(new Chevron(0xFFBBBBBB, dp(1.5f), 0.3f, false));
            addView(ivArrow, new LayoutParams(dp(16), dp(16)));
        }
        a.recycle();
    }

    public void setName(CharSequence name) {
        tvName.setText(name);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
