/*
 * Popup listing four fixed store sort options in a RecyclerView; tapping a row passes that row's
 * label text to the OnItemSelectListener. The base constructor has already built the
 * pop_comprehensive layout, so the list is found right after super. Showing fades in the content
 * view.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 店铺综合排序
 */
public class PopStoreComprehensive extends BasePopupWindow {

    /**
     * The listener receives these labels themselves, so any code comparing them must match these
     * exact strings, including the fourth option.
     */
    private List<String> mData = new ArrayList<>(Arrays.asList("综合排序", "价格从低到高", "价格从高到低", "收藏排行"));

    private RecyclerView recyclerView;

    private OnItemSelectListener mListener;

    public PopStoreComprehensive(Activity context, String priceDown, String priceUp) {
        super(context);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        RvAdapter adapter = new RvAdapter(mData);
        recyclerView.setAdapter(adapter);

        // Selection only notifies the listener; the popup stays open, and with no listener a tap
        // does nothing.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter1, View view, int position) -> {
            if (mListener != null) {
                mListener.onItem((String) adapter1.getItem(position));
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        AnimationSet set = new AnimationSet(false);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        set.addAnimation(animation);
        return set;
    }

    /**
     * The whole popup view is the click-to-dismiss area.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_comprehensive);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.content);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectListener {
        void onItem(String type);
    }

    /**
     * Binds each label into tv_name of the item_text row layout.
     */
    private class RvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RvAdapter(@Nullable List<String> data) {
            super(R.layout.item_text, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_name, item);
        }
    }
}
