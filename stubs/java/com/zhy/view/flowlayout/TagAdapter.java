// Stand-in for zhy FlowLayout (com.zhy.view.flowlayout), which no registry serves: the adapter
// that makes one tag view per item and holds the positions to show as selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> mDatas;
    private final Set<Integer> mPreset = new HashSet<>();
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Replaces the selection with these positions.
     */
    public void setSelectedList(int... poses) {
        mPreset.clear();
        for (int pos : poses) {
            mPreset.add(pos);
        }
        notifyDataChanged();
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.rebuild();
        }
    }

    Set<Integer> getPreset() {
        return mPreset;
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }
}
