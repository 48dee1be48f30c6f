// Stand-in for the maker's com.belvabex.widget TagFlowLayout, which no registry serves: lays out the
// adapter's tag views left to right, wrapping into new lines; a tap checks or unchecks a tag (single
// choice unless tfl_max_select says otherwise), marks checked tags selected and tells the listener.
package com.belvabex.widget.layout.flow.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calrirel.flowerstore.R;

import java.util.List;

public class TagFlowLayout<T> extends ViewGroup {

    private final int mMaxSelect;
    private final int mSpacing;
    private TagFlowAdapter<T> mAdapter;
    private OnCheckChangedListener<T> mListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BvTagFlowLayout);
        mMaxSelect = a.getInt(R.styleable.BvTagFlowLayout_tfl_max_select, 1);
        mSpacing = a.getDimensionPixelSize(R.styleable.BvTagFlowLayout_tfl_spacing,
                (int) (8 * getResources().getDisplayMetrics().density + 0.5f));
        a.recycle();
    }

    public void setAdapter(TagFlowAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.mOnChanged = this::rebuild;
        rebuild();
    }

    public void setOnCheckChangedListener(OnCheckChangedListener<T> listener) {
        mListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        List<T> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            View tag = mAdapter.getView(this, i, data.get(i));
            tag.setSelected(mAdapter.mChecked.contains(i));
            final int position = i;
            tag.setOnClickListener(v -> toggle(position));
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void toggle(int position) {
        boolean checked = !mAdapter.mChecked.contains(position);
        if (!checked) {
            mAdapter.mChecked.remove(position);
        } else if (mMaxSelect == 1) {
            mAdapter.mChecked.clear();
            mAdapter.mChecked.add(position);
        } else if (mMaxSelect <= 0 || mAdapter.mChecked.size() < mMaxSelect) {
            mAdapter.mChecked.add(position);
        } else {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mAdapter.mChecked.contains(i));
        }
        if (mListener != null) {
            mListener.onChanged(checked, position, mAdapter.getData().get(position), mAdapter.getCheckedList());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            if (x > 0 && x + cw > maxWidth) {
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += cw + mSpacing;
            width = Math.max(width, x - mSpacing);
            lineHeight = Math.max(lineHeight, ch);
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > maxRight) {
                y += lineHeight + mSpacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    public interface OnCheckChangedListener<T> {
        void onChanged(boolean checked, int position, T data, List<T> selectedValue);
    }
}
