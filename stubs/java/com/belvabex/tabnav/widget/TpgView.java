// Stand-in for the maker's com.belvabex.tabnav TpgView, which no registry serves: a tab strip (the
// design library's TabLayout, plus an optional expand button) over a ViewPager of TpgAdapter pages.
// Tabs follow the adapter's data and titles/custom tab views; tab text colours and the expand button
// come from XML (tpg_text_color, tpg_selected_color, tpg_expand_icon).
package com.belvabex.tabnav.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.utils.DensityUtils;
import com.calrirel.flowerstore.R;

import java.util.List;

public class TpgView extends LinearLayout {

    private final TabLayout tlTabs;
    private final ViewPager vpPages;
    private TpgAdapter<?> mAdapter;
    private OnExpandListener mExpandListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            applyTabs();
        }
    };

    public TpgView(Context context) {
        this(context, null);
    }

    public TpgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BvTpgView);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        tlTabs = new TabLayout(context);
        int selected = a.getColor(R.styleable.BvTpgView_tpg_selected_color, 0xFF333333);
        tlTabs.setTabTextColors(a.getColor(R.styleable.BvTpgView_tpg_text_color, 0xFF666666), selected);
        tlTabs.setSelectedTabIndicatorColor(selected);
        bar.addView(tlTabs, new LayoutParams(0, DensityUtils.dp2px(context, 44), 1));

        Drawable expand = a.getDrawable(R.styleable.BvTpgView_tpg_expand_icon);
        if (expand != null) {
            ImageView ivExpand = new ImageView(context);
            int pad = DensityUtils.dp2px(context, 12);
            ivExpand.setPadding(pad, pad, pad, pad);
            ivExpand.setImageDrawable(expand);
            ivExpand.setOnClickListener(v -> {
                if (mExpandListener != null) mExpandListener.onExpand(v);
            });
            int size = DensityUtils.dp2px(context, 44);
            bar.addView(ivExpand, new LayoutParams(size, size));
        }
        a.recycle();
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        vpPages = new ViewPager(context);
        // FragmentPagerAdapter tags pages by pager id; TpgViews may share a FragmentManager
        vpPages.setId(View.generateViewId());
        addView(vpPages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setAdapter(TpgAdapter<?> adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        // registered before TabLayout's own observer, so it runs after the tabs are rebuilt
        adapter.registerDataSetObserver(mObserver);
        vpPages.setAdapter(adapter);
        tlTabs.setupWithViewPager(vpPages);
        applyTabs();
    }

    public void setCurrentPager(int index) {
        vpPages.setCurrentItem(index, false);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mExpandListener = listener;
    }

    private void applyTabs() {
        tlTabs.setTabMode(mAdapter.getCount() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        for (int i = 0; i < tlTabs.getTabCount(); i++) {
            View custom = customTab(mAdapter, i);
            if (custom != null) {
                tlTabs.getTabAt(i).setCustomView(custom);
            }
        }
    }

    private static <T> View customTab(TpgAdapter<T> adapter, int position) {
        List<T> data = adapter.getData();
        return adapter.getCustomTabView(position, data.get(position));
    }

    public interface OnExpandListener {
        void onExpand(View v);
    }
}
