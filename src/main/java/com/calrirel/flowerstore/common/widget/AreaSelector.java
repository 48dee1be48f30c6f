/*
 * Cascading province, city and county picker. Three tab labels choose which stored level list is
 * copied into mDataList, the list the RecyclerView adapter is built on. Picking an item stores it,
 * clears every lower level and asks the AreaProvider for the next level through a callback; the
 * callback fills that level's list and switches to its tab. A tab appears only once its list holds
 * data, the active tab is disabled, and an indicator slides under it. Nothing loads until
 * setAreaProvider is called, and the listener hears each new choice with unchosen lower levels as
 * null.
 */
package com.calrirel.flowerstore.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.entity.Area;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域选择器
 */
public class AreaSelector extends LinearLayout {
    /**
     * Tab ids compared against mTabIndex; any value other than the city or county id is handled as
     * the province tab.
     */
    private static final int TAB_INDEX_PROVINCE = 200, TAB_INDEX_CITY = 201, TAB_INDEX_COUNTY = 202;

    private View mView;
    private TextView tvProvince, tvCity, tvCounty;
    private View vIndicator;
    private AVLoadingIndicatorView ivLoading;
    private RecyclerView rvArea;

    /**
     * mDataList is the adapter's own backing list, so it is cleared and refilled in place rather
     * than replaced; the other three keep each level's last loaded items.
     */
    private final List<Area> mProvinceList = new ArrayList<>(), mCityList = new ArrayList<>(), mCountyList = new ArrayList<>(),
            mDataList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private AreaAdapter mAdapter;
    private int mTabIndex;
    /**
     * Current choice per level; choices are compared by areaId, not by reference.
     */
    private Area mProvince, mCity, mCounty;
    private AreaProvider mProvider;
    private OnAreaSelectedListener mListener;

    public AreaSelector(Context context) {
        this(context, null);
    }

    public AreaSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mView = LayoutInflater.from(context).inflate(R.layout.widget_area_selector, this);
        tvProvince = $(R.id.tv_province);
        tvCity = $(R.id.tv_city);
        tvCounty = $(R.id.tv_county);
        vIndicator = $(R.id.v_indicator);
        ivLoading = $(R.id.iv_loading);
        rvArea = $(R.id.rv_area);

        mLayoutManager = new LinearLayoutManager(context);
        rvArea.setLayoutManager(mLayoutManager);
        mAdapter = new AreaAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Clicks act on whichever level is showing; clicking the item that is already selected
        // returns early and skips both the reload and the listener.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (mTabIndex) {
                case TAB_INDEX_CITY:
                    // A new city drops the county choice and list before counties are fetched, so
                    // the county tab hides until new data arrives.
                    if (mCity == null || mCity.areaId != mDataList.get(position).areaId) {
                        mCity = mDataList.get(position);
                        tvCity.setText(mCity.areaName);
                        tvCounty.setText("请选择");
                        mCountyList.clear();
                        mCounty = null;
                        loadCounties();
                    } else return;
                    break;
                case TAB_INDEX_COUNTY:
                    if (mCounty == null || mCounty.areaId != mDataList.get(position).areaId) {
                        mCounty = mDataList.get(position);
                        tvCounty.setText(mCounty.areaName);
                        // County is the last level, so only the check marks are redrawn and no
                        // load follows.
                        adapter.notifyDataSetChanged();
                        updateIndicator();
                    } else return;
                    break;
                default:
                    // Province branch: clearing both lower lists and choices keeps an old city or
                    // county from pairing with the new province.
                    if (mProvince == null || mProvince.areaId != mDataList.get(position).areaId) {
                        mProvince = mDataList.get(position);
                        tvProvince.setText(mProvince.areaName);
                        tvCity.setText("请选择");
                        tvCounty.setText("请选择");
                        mCityList.clear();
                        mCountyList.clear();
                        mCity = mCounty = null;
                        loadCities();
                    } else return;
                    break;
            }
            // The listener fires as soon as the load has been requested, so a new province is
            // reported as (province, null, null) while its cities may still be loading.
            ctrlTabVisibility();
            if (mListener != null) {
                mListener.onSelected(mProvince, mCity, mCounty);
            }
        });
        rvArea.setAdapter(mAdapter);

        mTabIndex = TAB_INDEX_PROVINCE;
        tvProvince.setOnClickListener(view -> {
            // Tab clicks only swap in the stored list and scroll to its current choice; no data is
            // requested again.
            mDataList.clear();
            mDataList.addAll(mProvinceList);
            mAdapter.notifyDataSetChanged();
            moveToPosition(getAreaPosition(mProvince));
            mTabIndex = TAB_INDEX_PROVINCE;
            ctrlTabVisibility();
            updateIndicator();
        });
        tvCity.setOnClickListener(view -> {
            mDataList.clear();
            mDataList.addAll(mCityList);
            mAdapter.notifyDataSetChanged();
            moveToPosition(getAreaPosition(mCity));
            mTabIndex = TAB_INDEX_CITY;
            ctrlTabVisibility();
            updateIndicator();
        });
        tvCounty.setOnClickListener(view -> {
            mDataList.clear();
            mDataList.addAll(mCountyList);
            mAdapter.notifyDataSetChanged();
            moveToPosition(getAreaPosition(mCounty));
            mTabIndex = TAB_INDEX_COUNTY;
            ctrlTabVisibility();
            updateIndicator();
        });

        // All lists are still empty here, so all three tabs start hidden until provinces arrive.
        ctrlTabVisibility();
    }

    private void loadProvinces() {
        // The spinner is shown before the provider check; without a provider no request is made.
        loading();
        if (mProvider == null)
            return;
        mProvider.provideProvinces(list -> {
            finish();
            // A null or empty result leaves the stored lists, the shown data and the tab as they
            // were; only the spinner is hidden.
            if (list == null || list.isEmpty())
                return;
            mProvinceList.clear();
            mDataList.clear();
            mProvinceList.addAll(list);
            mDataList.addAll(mProvinceList);
            mAdapter.notifyDataSetChanged();
            mTabIndex = TAB_INDEX_PROVINCE;
            ctrlTabVisibility();
            updateIndicator();
        });
    }

    private void loadCities() {
        loading();
        if (mProvider == null)
            return;
        // Uses the mProvince that the click handler set just before this call.
        mProvider.provideCities(mProvince, list -> {
            finish();
            if (list == null || list.isEmpty())
                return;
            mCityList.clear();
            mDataList.clear();
            mCityList.addAll(list);
            mDataList.addAll(mCityList);
            mAdapter.notifyDataSetChanged();
            mTabIndex = TAB_INDEX_CITY;
            ctrlTabVisibility();
            updateIndicator();
        });
    }

    private void loadCounties() {
        loading();
        if (mProvider == null)
            return;
        mProvider.provideCounties(mCity, list -> {
            finish();
            // For a city with no counties this returns, so the county list stays empty, its tab
            // stays hidden and the city tab remains active.
            if (list == null || list.isEmpty())
                return;
            mCountyList.clear();
            mDataList.clear();
            mCountyList.addAll(list);
            mDataList.addAll(mCountyList);
            mAdapter.notifyDataSetChanged();
            mTabIndex = TAB_INDEX_COUNTY;
            ctrlTabVisibility();
            updateIndicator();
        });
    }

    private void loading() {
        ivLoading.setVisibility(VISIBLE);
        rvArea.setVisibility(GONE);
    }

    private void finish() {
        ivLoading.setVisibility(GONE);
        rvArea.setVisibility(VISIBLE);
    }

    private void ctrlTabVisibility() {
        // A tab is visible only when its level has items, and the active tab is disabled so
        // clicking it again does nothing.
        tvProvince.setVisibility(mProvinceList.isEmpty() ? GONE : VISIBLE);
        tvCity.setVisibility(mCityList.isEmpty() ? GONE : VISIBLE);
        tvCounty.setVisibility(mCountyList.isEmpty() ? GONE : VISIBLE);
        tvProvince.setEnabled(mTabIndex != TAB_INDEX_PROVINCE);
        tvCity.setEnabled(mTabIndex != TAB_INDEX_CITY);
        tvCounty.setEnabled(mTabIndex != TAB_INDEX_COUNTY);
    }

    private void updateIndicator() {
        // Posted so it runs after the next layout pass, once the tab's new text, visibility and
        // position have been measured.
        mView.post(() -> {
            switch (mTabIndex) {
                case TAB_INDEX_CITY:
                    indicatorAnimate(tvCity).start();
                    break;
                case TAB_INDEX_COUNTY:
                    indicatorAnimate(tvCounty).start();
                    break;
                default:
                    indicatorAnimate(tvProvince).start();
                    break;
            }
        });
    }

    private AnimatorSet indicatorAnimate(View target) {
        // Slides the indicator from its current X to the target tab's X while its width moves from
        // the current layout width to the tab's measured width; both animations run together under
        // one interpolator.
        ObjectAnimator transX = ObjectAnimator.ofFloat(vIndicator, "X", vIndicator.getX(), target.getX());
        ViewGroup.LayoutParams params = vIndicator.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(params.width, target.getMeasuredWidth());
        animator.addUpdateListener(valueAnimator -> {
            // Each frame writes the width back through setLayoutParams so the indicator is laid
            // out again at the new size.
            params.width = (int) valueAnimator.getAnimatedValue();
            vIndicator.setLayoutParams(params);
        });
        final AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.playTogether(transX, animator);
        return set;
    }

    /**
     * Returns null if called before the layout has been inflated.
     */
    private <T extends View> T $(int id) {
        if (mView == null)
            return null;
        return mView.findViewById(id);
    }

    /**
     * Index of the item with the same areaId in the shown list; 0 when nothing is selected or no
     * item matches, so the list then starts at the top.
     */
    private int getAreaPosition(Area area) {
        if (area != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).areaId == area.areaId)
                    return i;
            }
        }
        return 0;
    }

    private void moveToPosition(int position) {
        if (mLayoutManager == null)
            return;
        // Offset 0 puts the selected item at the top edge of the list.
        mLayoutManager.scrollToPositionWithOffset(position, 0);
        mLayoutManager.setStackFromEnd(false);
    }

    /**
     * Implementers fetch each level and hand it back through AreaSender; send may be called later,
     * and a null or empty list is ignored.
     */
    public interface AreaProvider {
        void provideProvinces(AreaSender sender);

        void provideCities(Area province, AreaSender sender);

        void provideCounties(Area city, AreaSender sender);

        interface AreaSender {
            void send(List<Area> datas);
        }
    }

    public interface OnAreaSelectedListener {
        void onSelected(Area province, Area city, Area county);
    }

    private class AreaAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {

        AreaAdapter() {
            // Passes mDataList itself, which is why the selector edits that list and then calls
            // notifyDataSetChanged.
            super(R.layout.item_widget_area_selector_rv, mDataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, Area item) {
            helper.setText(R.id.tv_area_name, item.areaName);
            // The check mark compares each item against the choice for the level now showing, so
            // one adapter serves all three tabs.
            switch (mTabIndex) {
                case TAB_INDEX_CITY:
                    helper.setVisible(R.id.iv_checked, mCity != null && item.areaId == mCity.areaId);
                    break;
                case TAB_INDEX_COUNTY:
                    helper.setVisible(R.id.iv_checked, mCounty != null && item.areaId == mCounty.areaId);
                    break;
                default:
                    helper.setVisible(R.id.iv_checked, mProvince != null && item.areaId == mProvince.areaId);
                    break;
            }
        }
    }

    /**
     * Setting a provider requests provinces at once; setting it again reloads them without
     * clearing earlier choices.
     */
    public AreaSelector setAreaProvider(AreaProvider provider) {
        mProvider = provider;
        loadProvinces();
        return this;
    }

    public AreaSelector setOnAreaSelectedListener(OnAreaSelectedListener l) {
        mListener = l;
        return this;
    }
}
