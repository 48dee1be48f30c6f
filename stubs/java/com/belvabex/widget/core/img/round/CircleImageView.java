// Stand-in for the maker's com.belvabex.widget CircleImageView, which no registry serves: an ImageView
// that clips whatever drawable it shows (Glide results and placeholders too) to a circle, with an
// optional ring (civ_border_width, civ_border_color).
package com.belvabex.widget.core.img.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calrirel.flowerstore.R;

public class CircleImageView extends ImageView {

    private final Path mClip = new Path();
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBorderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BvCircleImageView);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.BvCircleImageView_civ_border_width, 0);
        mBorder.setColor(a.getColor(R.styleable.BvCircleImageView_civ_border_color, 0xFFFFFFFF));
        a.recycle();
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(mBorderWidth);
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        mClip.reset();
        mClip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            canvas.drawCircle(cx, cy, r - mBorderWidth / 2f, mBorder);
        }
    }
}
