// Stand-in for NiceSpinner (org.angmarch.views), which no registry serves: a TextView showing the
// selected item of an attached list; a tap opens a drop-down list to pick another.
package org.angmarch.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {

    private final List<String> mItems = new ArrayList<>();
    private int mSelectedIndex;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No end arrow is set, unlike NiceSpinner's default.
        setOnClickListener(v -> showDropDown());
    }

    public <T> void attachDataSource(List<T> list) {
        mItems.clear();
        for (T item : list) {
            mItems.add(String.valueOf(item));
        }
        select(0);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    private void select(int index) {
        mSelectedIndex = index;
        setText(index < mItems.size() ? mItems.get(index) : "");
    }

    private void showDropDown() {
        if (mItems.isEmpty()) {
            return;
        }
        ListPopupWindow popup = new ListPopupWindow(getContext());
        // Every item is listed, the shown one too, unlike NiceSpinner, whose drop-down leaves out
        // the selected item.
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            select(position);
            popup.dismiss();
        });
        popup.show();
    }
}
