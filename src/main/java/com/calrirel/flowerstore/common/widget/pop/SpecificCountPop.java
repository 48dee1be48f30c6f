/*
 * Shows a bottom popup for picking a goods spec combination and a quantity before buying or adding
 * to the basket. It displays image, name, price and stock from the goods detail, then lists each
 * spec group as a row whose values are tags, with at most one chosen value per group kept in
 * mCheckedMap under the group id. The quantity view is bounded from 1 to the stock. Every spec or
 * quantity change runs refresh, which rebuilds mCheckedSpecList from the map and reports it to the
 * set listener; the buy button reports the same data to the buy listener.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.entity.GoodsDetail;
import com.calrirel.flowerstore.common.entity.GoodsSpec;
import com.calrirel.flowerstore.common.utils.CollectionUtils;
import com.calrirel.flowerstore.common.widget.CountView;
import com.calrirel.flowerstore.common.widget.pop.base.BasePopup;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ToastUtils;
import com.belvabex.widget.layout.flow.tag.TagFlowAdapter;
import com.belvabex.widget.layout.flow.tag.TagFlowLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpecificCountPop extends BasePopup {
    private final ImageView ivImg;
    private final TextView tvName;
    private final TextView tvPrice;
    private final TextView tvStorage;
    private final TextView tvNoSpecific;
    private final RecyclerView rvSpecific;
    private final CountView cvCount;
    private final LinearLayout llDismissPop;
    private final TextView tvBuy;

    private final GoodsSpec mSpec;
    private final GoodsDetail mDetail;
    private SpecificAdapter mSpecAdapter;
    private int mCount;
    private boolean mIsBuy;
    /**
     * The same list instance is cleared and refilled on each rebuild, so a listener holding it
     * sees it change on later refreshes.
     */
    private List<GoodsSpec.SpecBean.SpecValueBean> mCheckedSpecList;
    /**
     * Keyed by spec group id, so a group holds one value at a time. Insertion order is kept:
     * picking a colour then a size gives [colour, size], and unchecking and rechecking colour
     * moves it to the end.
     */
    private Map<String, GoodsSpec.SpecBean.SpecValueBean> mCheckedMap;
    private OnSpecificCountSetListener mListener;
    private OnBuyListener mOnBuyListener;

    public SpecificCountPop(Activity activity, View parent, GoodsDetail detail, GoodsSpec spec, int count, boolean isBuy) {
        super(activity, parent);
        mDetail = detail;
        mSpec = spec;
        mCount = count;
        mIsBuy = isBuy;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_add_goods_to_cart, null);
        ivImg = view.findViewById(R.id.iv_img);
        tvName = view.findViewById(R.id.tv_name);
        tvPrice = view.findViewById(R.id.tv_price);
        tvStorage = view.findViewById(R.id.tv_storage);
        tvNoSpecific = view.findViewById(R.id.tv_no_specific);
        rvSpecific = view.findViewById(R.id.rv_specific);
        cvCount = view.findViewById(R.id.cv_count);
        llDismissPop = view.findViewById(R.id.ll_dismiss_pop);
        tvBuy = view.findViewById(R.id.tv_buy);
        rvSpecific.setLayoutManager(new LinearLayoutManager(mActivity));
        llDismissPop.setOnClickListener(v -> dismiss());
        setContentView(view);
        setAnimationStyle(R.style.BottomPopAnimation);

        initData();
        mCheckedSpecList = new ArrayList<>();
        mCheckedMap = new LinkedHashMap<>();
    }

    private void initData() {
        ImgUtils.load(ivImg, mDetail.goodsImage);
        tvName.setText(mDetail.goodsName);
        tvPrice.setText("￥" + mDetail.goodsPrice);
        tvStorage.setText("库存：" + mDetail.goodsStorage);

        // With no spec data the adapter is never created, the map stays empty and buy reports an
        // empty list.
        if (mSpec == null || mSpec.spec == null || mSpec.spec.isEmpty()) {
            tvNoSpecific.setVisibility(View.VISIBLE);
            rvSpecific.setVisibility(View.GONE);
        } else {
            tvNoSpecific.setVisibility(View.GONE);
            rvSpecific.setVisibility(View.VISIBLE);

            // Copies each group's id onto its values, so the tag check handler, which only
            // receives the value, can key the map by group. This changes the spec objects passed
            // in.
            for (GoodsSpec.SpecBean bean : mSpec.spec) {
                for (GoodsSpec.SpecBean.SpecValueBean specValueBean : bean.specValue) {
                    specValueBean.parentId = bean.id;
                }
            }
            mSpecAdapter = new SpecificAdapter(mSpec.spec);
            mSpecAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            rvSpecific.setAdapter(mSpecAdapter);
        }

        // Bounds are set before the initial count is applied.
        cvCount
                .setMinCount(1)
                .setMaxCount(mDetail.goodsStorage)
                .setCount(mCount);
        cvCount.setOnCartCountChangedListener(new CountView.OnCartCountChangedListener() {
            @Override
            public void onChanged(CountView view, int count, int countNow) {
                // Stored before refresh, so the set listener receives the new quantity.
                mCount = countNow;
                refresh();
            }

            @Override
            public void onTooLarge(int count, int maxCount) {
                ToastUtils.shortT("最多不能超过库存" + maxCount + "件");
            }

            @Override
            public void onTooSmall(int count, int minCount) {
                ToastUtils.shortT("最少不能低于库存" + minCount + "件");
            }
        });
        // Does nothing without a buy listener. The list is rebuilt from the map first so it
        // matches the current picks, and the popup stays open.
        tvBuy.setOnClickListener(v -> {
            if (mOnBuyListener != null) {
                pickCheckedSpecList();
                mOnBuyListener.onBuy(mCheckedSpecList, mCount, mIsBuy);
            }
        });
    }

    /**
     * Sets the mode and the button label (buy now or add to basket) before showing, so both
     * listeners report the mode of the latest call.
     */
    public void toggle(boolean isBuy) {
        mIsBuy = isBuy;
        tvBuy.setText(mIsBuy ? "立即购买" : "加入花篮");
        toggle();
    }

    private void toggle() {
        if (!isShowing()) {
            showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            // Always dims to 0.4 when showing; unlike the other popups there is no option to skip
            // it.
            backgroundAlpha(0.4f);
        } else {
            dismiss();
        }
    }

    /**
     * Copies the map values in insertion order into the reused list.
     */
    private void pickCheckedSpecList() {
        mCheckedSpecList.clear();
        for (Map.Entry<String, GoodsSpec.SpecBean.SpecValueBean> entry : mCheckedMap.entrySet()) {
            mCheckedSpecList.add(entry.getValue());
        }
    }

    /**
     * One row per spec group, with the group's values laid out as checkable tags.
     */
    private class SpecificAdapter extends BaseQuickAdapter<GoodsSpec.SpecBean, BaseViewHolder> {
        public SpecificAdapter(@Nullable List<GoodsSpec.SpecBean> data) {
            super(R.layout.item_goods_specific_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsSpec.SpecBean item) {
            helper.setText(R.id.tv_specific_name, item.value);

            TagFlowLayout tflSpecificValues = helper.getView(R.id.tfl_specific_values);
            TagFlowAdapter<GoodsSpec.SpecBean.SpecValueBean> tfAdapter = new TagFlowAdapter<GoodsSpec.SpecBean.SpecValueBean>(item.specValue) {
                @Override
                public View getView(TagFlowLayout parent, int position, GoodsSpec.SpecBean.SpecValueBean specValue) {
                    TextView tvTag = (TextView) LayoutInflater.from(mActivity)
                                                              .inflate(R.layout.item_tag_text_tfl, null);
                    tvTag.setText(specValue.value);
                    return tvTag;
                }
            };
            // Restores a group's earlier pick when its row is bound again, finding its position
            // with indexOf in that group's values; -1 means nothing stored or not found.
            GoodsSpec.SpecBean.SpecValueBean picked = mCheckedMap.get(item.id);
            int pickedIndex = picked == null ? -1 : item.specValue.indexOf(picked);
            if (pickedIndex >= 0) {
                tfAdapter.setChecked(pickedIndex);
            }
            // 默认选中第一个
            else if (CollectionUtils.isEmpty(tfAdapter.getCheckedList())) {
                tfAdapter.setChecked(0);
                // The key is the copied parentId, which equals item.id, so the lookup above finds
                // this entry on the next bind.
                mCheckedMap.put(item.specValue.get(0).parentId, item.specValue.get(0));
                // Refreshing here lets the set listener hear the default choice without a user
                // tap.
                refresh();
            }
            tflSpecificValues.setAdapter(tfAdapter);
            tflSpecificValues.setOnCheckChangedListener((TagFlowLayout.OnCheckChangedListener<GoodsSpec.SpecBean.SpecValueBean>) (checked, position, specValue, set) -> {
                if (checked) {
                    // Putting under the group id replaces that group's previous value; unchecking
                    // removes the group, so it is missing from the reported list.
                    mCheckedMap.put(specValue.parentId, specValue);
                } else {
                    mCheckedMap.remove(specValue.parentId);
                }
                refresh();
            });
        }
    }

    /**
     * The list is rebuilt even when no listener is set, so the buy handler and later reads stay
     * current.
     */
    private void refresh() {
        pickCheckedSpecList();
        if (mListener != null) {
            mListener.onSet(mCheckedSpecList, mCount, mIsBuy);
        }
    }


    /**
     * Called on every spec or quantity change, including default picks made while rows are bound.
     */
    public interface OnSpecificCountSetListener {
        void onSet(List<GoodsSpec.SpecBean.SpecValueBean> specValues, int count, boolean isBuy);
    }

    /**
     * Called only from the buy button, with the same data that onSet receives.
     */
    public interface OnBuyListener {
        void onBuy(List<GoodsSpec.SpecBean.SpecValueBean> specValues, int count, boolean isBuy);
    }

    public void setOnBuyListener(OnBuyListener mOnBuyListener) {
        this.mOnBuyListener = mOnBuyListener;
    }

    public void setOnSpecificCountSetListener(OnSpecificCountSetListener listener) {
        this.mListener = listener;
    }
}
