// Stand-in for the maker's com.belvabex.widget TitleBar, which no registry serves: a title bar with a
// left icon (a back arrow by default), a centred title and an optional right icon and right text,
// set from the XML attributes in res/values/attrs_belvabex_widget.xml; clicks go to the listener.
package com.belvabex.widget.core.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvabex.widget.core.Chevron;
import com.calrirel.flowerstore.R;

public class TitleBar extends FrameLayout {

    private final ImageView ivLeft;
    private final TextView tvTitle;
    private final ImageView ivRight;
    private final TextView tvRight;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BvTitleBar);
        int titleColor = a.getColor(R.styleable.BvTitleBar_tb_title_color, 0xFF333333);
        int bar = dp(48);

        ivLeft = new ImageView(context);
        ivLeft.setPadding(dp(12), dp(12), dp(12), dp(12));
        ivLeft.setImageDrawable(a.hasValue(R.styleable.BvTitleBar_tb_left_icon)
                ? a.getDrawable(R.styleable.BvTitleBar_tb_left_icon) : new Chevron(titleColor, dp(2), 0.35f, true));
        ivLeft.setVisibility(ivLeft.getDrawable() == null ? GONE : VISIBLE);
        addView(ivLeft, new LayoutParams(bar, bar, Gravity.START | Gravity.CENTER_VERTICAL));

        tvTitle = new TextView(context);
        tvTitle.setTextColor(titleColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setText(a.getText(R.styleable.BvTitleBar_tb_title));
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, bar, Gravity.CENTER);
        lpTitle.leftMargin = lpTitle.rightMargin = dp(88);
        addView(tvTitle, lpTitle);

        ivRight = new ImageView(context);
        ivRight.setPadding(dp(12), dp(12), dp(12), dp(12));
        ivRight.setImageDrawable(a.getDrawable(R.styleable.BvTitleBar_tb_right_icon));
        ivRight.setVisibility(ivRight.getDrawable() == null ? GONE : VISIBLE);
        addView(ivRight, new LayoutParams(bar, bar, Gravity.END | Gravity.CENTER_VERTICAL));

        tvRight = new TextView(context);
        tvRight.setTextColor(a.getColor(R.styleable.BvTitleBar_tb_right_text_color, 0xFF333333));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(dp(12), 0, dp(12), 0);
        tvRight.setText(a.getText(R.styleable.BvTitleBar_tb_right_text));
        tvRight.setVisibility(TextUtils.isEmpty(tvRight.getText()) ? GONE : VISIBLE);
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, bar, Gravity.END | Gravity.CENTER_VERTICAL);
        if (ivRight.getVisibility() == VISIBLE) {
            lpRight.rightMargin = bar;
        }
        addView(tvRight, lpRight);
        a.recycle();

        ivLeft.setOnClickListener(v -> {
            if (mListener != null) mListener.leftIconClick(v);
        });
        ivRight.setOnClickListener(v -> {
            if (mListener != null) mListener.rightIconClick(v);
        });
        tvRight.setOnClickListener(v -> {
            if (mListener != null) mListener.rightTextClick(v);
        });
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static abstract class OnTitleBarListener {
        public void leftIconClick(View v) {}

        public void rightIconClick(View v) {}

        public void rightTextClick(View v) {}
    }
}
