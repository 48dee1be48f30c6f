/*
 * Sets up a popup the same way as BasePopup but without a parent view or loading dialog: a
 * full-width, content-height, focusable PopupWindow that closes on outside touches and keeps the
 * Activity so backgroundAlpha can change its window's alpha.
 */
package com.calrirel.flowerstore.common.widget.pop.base;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 封装PopupWindow
 */
public class BasePopupWindow extends PopupWindow {

    public Activity mActivity;

    public BasePopupWindow(Activity context) {
        super(context);
        mActivity = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable()); //设置弹窗背景色
    }

    /**
     * 隐藏
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(1f);
    }

    /**
     * 设置手机屏幕背景色
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Changing lp alone does not update a window already on screen; setAttributes is what
        // applies the new alpha.
        mActivity.getWindow().setAttributes(lp);
    }

}
