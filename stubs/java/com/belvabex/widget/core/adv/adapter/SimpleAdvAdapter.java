// Stand-in for the maker's com.belvabex.widget SimpleAdvAdapter, which no registry serves: gives an
// AdvView one view per item of the caller's list and reports item clicks with the item, its index and
// the adapter's type.
package com.belvabex.widget.core.adv.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class SimpleAdvAdapter<T> {

    protected Context mCtx;
    private final List<T> mData;
    private final int mType;
    private OnItemClickListener<T> mListener;

    public SimpleAdvAdapter(Context ctx, List<T> data, int type) {
        mCtx = ctx;
        mData = data;
        mType = type;
    }

    protected abstract View getItemView(int position, T data);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public int getCount() {
        return mData.size();
    }

    // the item's view, clickable through the listener set at any time
    public View getView(int position) {
        T item = mData.get(position);
        View view = getItemView(position, item);
        view.setOnClickListener(v -> {
            if (mListener != null) mListener.onItemClick(item, position, mType);
        });
        return view;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int index, int type);
    }
}
