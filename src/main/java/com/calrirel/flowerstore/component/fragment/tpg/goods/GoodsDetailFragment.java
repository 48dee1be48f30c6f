/*
 * Shows a goods item's rich-text description in a WebView placed inside a NestedScrollView.
 * initNet fetches the body for the goods id through Api. It passes goodsBody to WebHelper and
 * switches statusView to success, or to the error view when nothing comes back.
 */
package com.calrirel.flowerstore.component.fragment.tpg.goods;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.BaseFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.GoodsImgText;
import com.calrirel.flowerstore.common.helper.WebHelper;

public class GoodsDetailFragment extends BaseFragment {

    private GoodsImgText mGoodsText;

    private NestedScrollView scrollView;
    private WebView webView;
    private WebHelper mHelper;

    private String goodsId;

    public static BaseFragment newInstance(String id) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        webView = $(R.id.webView);
        scrollView = $(R.id.scroll_view);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        mHelper = new WebHelper(getActivity(), webView);
        // Drag moves are consumed here so the WebView does not scroll itself; taps and other
        // actions still reach it.
        webView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    return true;
            }
            return false;
        });
        webView.clearFocus();
        // View.setNestedScrollingEnabled is only available from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        // The fragment must be created through newInstance, because the arguments are read here
        // without a null check.
        goodsId = getArguments().getString("id");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() { }

    @Override
    public void initNet() {
        Api.getInstance().goodsBody(HTTP_TASK_TAG, goodsId, (goodsText, errorMessage) -> {
            if (goodsText == null) {
                statusView.onErrorView();
            } else {
                // A result is applied only while the fragment still has an activity; a null result
                // shows the error view either way.
                if (getActivity() != null) {
                    mGoodsText = goodsText;
                    mHelper.loadData(mGoodsText.goodsBody);
                    statusView.onSuccessView();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_detail;
    }
}
