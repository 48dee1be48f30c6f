// Stand-in for ZAndroidLib (com.zxl.zlibrary), which no registry serves:
// a title bar with a back arrow at the left and a centred title (XML attribute lt_title).
package com.zxl.zlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;

public class LTitleBarView extends RelativeLayout {

    private final ImageView leftIcon;
    private final TextView titleView;

    public LTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        leftIcon = new ImageView(context);
        leftIcon.setImageDrawable(new BackDrawable());
        int padding = (int) (14 * density);
        leftIcon.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams((int) (48 * density), LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftIcon, leftParams);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(0xff333333);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = titleParams.rightMargin = (int) (56 * density);
        addView(titleView, titleParams);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LTitleBarView);
        titleView.setText(a.getString(R.styleable.LTitleBarView_lt_title));
        a.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftIconOnClickListener(OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    /** A "<" chevron. */
    private static class BackDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BackDrawable() {
            paint.setColor(0xff333333);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            paint.setStrokeWidth(Math.max(1f, b.width() / 9f));
            path.reset();
            path.moveTo(b.left + b.width() * 0.7f, b.top + b.height() * 0.1f);
            path.lineTo(b.left + b.width() * 0.3f, b.exactCenterY());
            path.lineTo(b.left + b.width() * 0.7f, b.top + b.height() * 0.9f);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
