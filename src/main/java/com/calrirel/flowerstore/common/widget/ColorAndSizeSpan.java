/*
 * Replacement span that measures and draws its text with its own color and pixel size, centered
 * vertically within the line.
 */
package com.calrirel.flowerstore.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 颜色和大小的Span
 */
public class ColorAndSizeSpan extends ReplacementSpan {
    private int mColor, mSize;

    public ColorAndSizeSpan(int color, int size) {
        mColor = color;
        mSize = size;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence substring = text.subSequence(start, end);
        // The width uses the custom size; fm is left untouched, so the line height still comes
        // from the surrounding text.
        return (int) getTextPaint(paint).measureText(substring.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence substring = text.subSequence(start, end);
        TextPaint textPaint = getTextPaint(paint);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Gap between the glyph box center and the line center: e.g. y=40, ascent=-20, descent=5,
        // top=0, bottom=50 gives 65/2=32 minus 25 = 7, so the baseline moves to 33.
        int transY = (y + fontMetrics.descent + y + fontMetrics.ascent) / 2 - (bottom + top) / 2;
        canvas.drawText(substring.toString(), x, y - transY, textPaint);
    }

    private TextPaint getTextPaint(Paint paint) {
        // Works on a copy so the host text's paint keeps its own color and size.
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setColor(mColor);
        textPaint.setTextSize(mSize);
        return textPaint;
    }
}
