// Stand-in for the maker's com.belvabex.widget PickerView, which no registry serves: a one-column
// wheel picker; it draws the items' labels, the selected one large in the middle, scrolls by dragging,
// snaps to the nearest item on release and reports a new selection to the listener.
package com.belvabex.widget.core.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView<T> extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final List<T> mData = new ArrayList<>();
    private final List<String> mLabels = new ArrayList<>();
    private OnSelectListener<T> mListener;
    private int mSelected;
    private float mOffset;
    private float mLastY;
    private int mDownSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public PickerView<T> setData(List<T> data, Formatter<T> formatter) {
        mData.clear();
        mLabels.clear();
        mData.addAll(data);
        for (int i = 0; i < data.size(); i++) {
            mLabels.add(formatter.format(data.get(i), i));
        }
        mSelected = 0;
        mOffset = 0;
        invalidate();
        return this;
    }

    public PickerView<T> setOnSelectListener(OnSelectListener<T> listener) {
        mListener = listener;
        return this;
    }

    public void setSelected(String label) {
        int i = mLabels.indexOf(label);
        if (i >= 0) {
            mSelected = i;
            mOffset = 0;
            invalidate();
        }
    }

    private float itemHeight() {
        return 40 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ih = itemHeight(), cy = getHeight() / 2f;
        for (int i = 0; i < mLabels.size(); i++) {
            float y = cy + (i - mSelected) * ih + mOffset;
            float d = Math.min(1f, Math.abs(y - cy) / (ih * (VISIBLE_ITEMS / 2f)));
            if (d >= 1f) continue;
            mPaint.setTextSize((18 - 5 * d) * mDensity);
            mPaint.setColor(d < 0.5f / (VISIBLE_ITEMS / 2f) ? 0xFF333333 : 0xFF999999);
            mPaint.setAlpha((int) (255 * (1 - d * 0.7f)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mLabels.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, cy - ih / 2, getWidth(), cy - ih / 2, mPaint);
        canvas.drawLine(0, cy + ih / 2, getWidth(), cy + ih / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLabels.isEmpty()) return false;
        float ih = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                mDownSelected = mSelected;
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // move the selection while the drag passes half an item, stopping at both ends
                while (mOffset > ih / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= ih;
                }
                while (mOffset < -ih / 2 && mSelected < mLabels.size() - 1) {
                    mSelected++;
                    mOffset += ih;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mListener != null && mSelected != mDownSelected) {
                    mListener.onSelect(mData.get(mSelected));
                }
                break;
        }
        return true;
    }

    public interface Formatter<T> {
        String format(T item, int position);
    }

    public interface OnSelectListener<T> {
        void onSelect(T selected);
    }
}
