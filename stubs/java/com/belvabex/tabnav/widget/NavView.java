// Stand-in for the maker's com.belvabex.tabnav NavView, which no registry serves: a page container
// above a bottom tab bar (icon, text and a text badge per tab). Selecting a tab shows its page, a
// Fragment made by the NavAdapter on first use; the other pages are hidden. Text colours come from
// XML (nav_text_color, nav_selected_color).
package com.belvabex.tabnav.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvabex.tabnav.adapter.NavAdapter;
import com.belvabex.tabnav.entity.NavTab;
import com.belvabex.tabnav.utils.DensityUtils;
import com.calrirel.flowerstore.R;

import java.util.ArrayList;
import java.util.List;

public class NavView extends LinearLayout {

    private final FrameLayout flPages;
    private final LinearLayout llTabs;
    private final int mTextColor, mSelectedColor;
    private final List<View> mTabViews = new ArrayList<>();
    private final List<TextView> mTexts = new ArrayList<>();
    private final List<TextView> mBadges = new ArrayList<>();
    private Fragment[] mPages;
    private NavAdapter mAdapter;
    private int mCurrent = -1;

    public NavView(Context context) {
        this(context, null);
    }

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BvNavView);
        mTextColor = a.getColor(R.styleable.BvNavView_nav_text_color, 0xFF999999);
        mSelectedColor = a.getColor(R.styleable.BvNavView_nav_selected_color, 0xFF333333);
        a.recycle();

        flPages = new FrameLayout(context);
        flPages.setId(View.generateViewId());
        addView(flPages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        llTabs = new LinearLayout(context);
        llTabs.setBackgroundColor(0xFFFFFFFF);
        addView(llTabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(52)));
    }

    public void setAdapter(NavAdapter adapter) {
        mAdapter = adapter;
        llTabs.removeAllViews();
        mTabViews.clear();
        mTexts.clear();
        mBadges.clear();
        List<NavTab> tabs = adapter.getTabs();
        mPages = new Fragment[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            llTabs.addView(tabView(tabs.get(i), i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // pages left in the FragmentManager by an earlier instance have no container here any more
        FragmentManager fm = adapter.getFragmentManager();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment old = fm.findFragmentByTag(tag(i));
            if (old != null) fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        mCurrent = -1;
        setCurrentPager(0);
    }

    private View tabView(NavTab tab, int index) {
        Context ctx = getContext();
        FrameLayout item = new FrameLayout(ctx);
        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(ctx);
        icon.setImageResource(tab.getIconRes());
        content.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView text = new TextView(ctx);
        text.setText(tab.getTitle());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(mTextColor);
        text.setPadding(0, dp(2), 0, 0);
        content.addView(text);
        item.addView(content, new FrameLayout.LayoutParams(-1, -1));

        TextView badge = new TextView(ctx);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setTextColor(0xFFFFFFFF);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(8));
        bg.setColor(0xFFFF3B30);
        badge.setBackground(bg);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams lpBadge = new FrameLayout.LayoutParams(-2, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lpBadge.leftMargin = dp(22);
        lpBadge.topMargin = dp(3);
        item.addView(badge, lpBadge);

        item.setOnClickListener(v -> setCurrentPager(index));
        mTabViews.add(item);
        mTexts.add(text);
        mBadges.add(badge);
        return item;
    }

    public void setCurrentPager(int index) {
        if (index == mCurrent || index < 0 || index >= mPages.length) return;
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setSelected(i == index);
            mTexts.get(i).setTextColor(i == index ? mSelectedColor : mTextColor);
        }
        FragmentTransaction ft = mAdapter.getFragmentManager().beginTransaction();
        if (mCurrent >= 0) ft.hide(mPages[mCurrent]);
        if (mPages[index] == null) {
            mPages[index] = mAdapter.getPager(index).getFragment();
            ft.add(flPages.getId(), mPages[index], tag(index));
        } else {
            ft.show(mPages[index]);
        }
        ft.commitAllowingStateLoss();
        mCurrent = index;
    }

    public void setBadgeBgColor(int index, int color) {
        ((GradientDrawable) mBadges.get(index).getBackground()).setColor(color);
    }

    public void showTextBadge(int index, String text) {
        TextView badge = mBadges.get(index);
        badge.setText(text);
        badge.setVisibility(VISIBLE);
    }

    public void dismissBadge(int index) {
        mBadges.get(index).setVisibility(GONE);
    }

    private String tag(int index) {
        return "nav_page_" + index;
    }

    private int dp(float dp) {
        return DensityUtils.dp2px(getContext(), dp);
    }
}
