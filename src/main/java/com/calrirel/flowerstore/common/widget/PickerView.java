/*
 * Draws strings in a column, with the selected index at the centre and the others one row height
 * apart, fading with distance. Drags add up a pixel offset; each half row of offset steps the
 * selection and pulls the offset back. setData resets to the first text.
 */
package com.calrirel.flowerstore.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column wheel picker of texts. Dragging moves the wheel; on release it settles on the
 * nearest text and reports it.
 */
public class PickerView extends View {
    private static final int VISIBLE_COUNT = 5;

    private final List<String> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private final float mTextSize;
    private int mSelected;
    /**
     * How far the wheel is dragged from the selected text.
     */
    private float mOffset;
    private float mLastY;
    private onSelectListener mListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40dp per row; the text uses scaledDensity, so it follows the user's font size setting.
        mItemHeight = 40 * context.getResources().getDisplayMetrics().density;
        mTextSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    /**
     * Moves the wheel to the text without reporting it. Unknown text leaves the wheel where it is.
     */
    public void setSelected(String text) {
        int index = mData.indexOf(text);
        if (index >= 0) {
            mSelected = index;
            mOffset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height, 200px at density 1, unless the parent's spec fixes or caps
        // it.
        int height = resolveSize((int) (mItemHeight * VISIBLE_COUNT), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mData.size(); i++) {
            // Row i sits (i - mSelected) rows from the centre, shifted by the drag offset.
            float y = centerY + (i - mSelected) * mItemHeight + mOffset;
            float distance = Math.abs(y - centerY) / mItemHeight;
            // The limit is 5/2 + 0.5 = 3 rows, so only the visible rows and their partly shown
            // neighbours are drawn.
            if (distance > VISIBLE_COUNT / 2f + 0.5f) {
                continue;
            }
            // The nearer a text is to the centre, the larger and darker it is drawn.
            float scale = Math.max(0f, 1f - distance / VISIBLE_COUNT);
            // At the centre scale is 1, giving full size and opacity; two rows away scale is 0.6,
            // giving 0.88 of the size at alpha 153.
            mPaint.setTextSize(mTextSize * (0.7f + 0.3f * scale));
            mPaint.setColor(Color.argb((int) (255 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // drawText takes a baseline, so subtracting half of ascent plus descent centres the
            // glyphs on y.
            canvas.drawText(mData.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward drag makes the offset positive and brings earlier texts toward the
                // centre.
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // With 40px rows, a 50px drag selects the previous text and leaves an offset of
                // +10. The loops stop at the first or last text.
                while (mOffset > mItemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= mItemHeight;
                }
                while (mOffset < -mItemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += mItemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the offset snaps the selected text to the centre; an empty list reports
                // nothing.
                mOffset = 0;
                invalidate();
                if (mListener != null && !mData.isEmpty()) {
                    mListener.onSelect(mData.get(mSelected));
                }
                break;
        }
        // Returning true, ACTION_DOWN included, keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
