// Stand-in for the maker's com.belvabex.widget library (not served by any registry): the chevron its title bar
// ("<", the default back icon) and settings rows (">") draw, in place of art.
package com.belvabex.widget.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Chevron extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mSize;
    private final int mDirection;

    /**
     * size: half the chevron's height as a share of the bounds' height; left: "<" rather than ">".
     */
    public Chevron(int color, int stroke, float size, boolean left) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mSize = size;
        mDirection = left ? -1 : 1;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float h = b.height() * mSize;
        Path p = new Path();
        p.moveTo(b.centerX() - mDirection * h / 2, b.centerY() - h);
        p.lineTo(b.centerX() + mDirection * h / 2, b.centerY());
        p.lineTo(b.centerX() - mDirection * h / 2, b.centerY() + h);
        canvas.drawPath(p, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
