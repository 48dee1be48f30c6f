// Stand-in for zhy FlowLayout (com.zhy.view.flowlayout), which no registry serves: a FlowLayout of
// the adapter's tag views. A tap toggles the tag's selection (within max_select) before the
// listener hears of it; selected tags get the selected (and, if Checkable, checked) state.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.calrirel.flowerstore.R;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private final int mMaxSelect;
    private final Set<Integer> mSelected = new LinkedHashSet<>();
    private TagAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZhyTagFlowLayout);
        mMaxSelect = a.getInt(R.styleable.ZhyTagFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelected);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View tag = mAdapter.getView(this, i, mAdapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(v -> onTagClick(v, position));
            // The adapter's view is added as it is, so the selected and checked states in
            // setTagSelected land on that view. zhy TagFlowLayout instead wraps each tag in its
            // own checkable TagView.
            addView(tag);
            if (mAdapter.getPreset().contains(i)) {
                setTagSelected(i, true);
            }
        }
    }

    private void onTagClick(View tag, int position) {
        if (mSelected.contains(position)) {
            setTagSelected(position, false);
        } else if (mMaxSelect == 1 && mSelected.size() == 1) {
            setTagSelected(mSelected.iterator().next(), false);
            setTagSelected(position, true);
        } else if (mMaxSelect < 0 || mSelected.size() < mMaxSelect) {
            setTagSelected(position, true);
        }
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(tag, position, this);
        }
    }

    private void setTagSelected(int position, boolean selected) {
        if (selected) {
            mSelected.add(position);
        } else {
            mSelected.remove(position);
        }
        View tag = getChildAt(position);
        tag.setSelected(selected);
        if (tag instanceof Checkable) {
            ((Checkable) tag).setChecked(selected);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
