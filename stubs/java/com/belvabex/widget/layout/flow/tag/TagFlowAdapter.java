// Stand-in for the maker's com.belvabex.widget TagFlowAdapter, which no registry serves: supplies the
// tag views of a TagFlowLayout from the caller's list and keeps which positions are checked.
package com.belvabex.widget.layout.flow.tag;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public abstract class TagFlowAdapter<T> {

    private final List<T> mData;
    final TreeSet<Integer> mChecked = new TreeSet<>();
    Runnable mOnChanged;

    public TagFlowAdapter(List<T> data) {
        mData = data;
    }

    public abstract View getView(TagFlowLayout parent, int position, T t);

    public void setChecked(int position) {
        mChecked.add(position);
    }

    public List<T> getCheckedList() {
        List<T> list = new ArrayList<>();
        for (int p : mChecked) {
            list.add(mData.get(p));
        }
        return list;
    }

    public void notifyDataChanged() {
        mChecked.tailSet(mData.size()).clear();
        if (mOnChanged != null) mOnChanged.run();
    }

    List<T> getData() {
        return mData;
    }
}
