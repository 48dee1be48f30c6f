/*
 * Wraps PopupWindow as a full-width, content-height popup that takes focus and closes on outside
 * touches. It keeps the host Activity so that backgroundAlpha can change that window's alpha, and
 * dismiss resets the alpha to 1. A LoadingDialog is built up front, and it, the Activity and the
 * parent view are protected so subclasses can reach them.
 */
package com.calrirel.flowerstore.common.widget.pop.base;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calrirel.flowerstore.common.widget.LoadingDialog;

/**
 * 封装PopupWindow
 */
public class BasePopup extends PopupWindow {

    protected Activity mActivity;
    protected View mParent;
    protected LoadingDialog ldLoading;

    public BasePopup(Activity context, View parent) {
        super(context);
        mActivity = context;
        mParent = parent;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable()); //设置弹窗背景色
        ldLoading = new LoadingDialog(context, "加载中...");
        ldLoading.setCancelable(true, false);
    }

    /**
     * 隐藏
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Restoring full opacity here undoes any dimming set through backgroundAlpha before the
        // popup was shown.
        backgroundAlpha(1f);
    }

    /**
     * 设置手机屏幕背景色
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

}
