/*
 * Contract for screens: hooks for setting up views, events and data, short and long toasts, typed
 * view lookup by id, and a layout id.
 */
package com.calrirel.flowerstore.common.listener;

import android.view.View;

public interface PagerInterface {
    void initView();//初始化视图

    void initEvent();//初始化事件

    void initData();//初始化数据

    void toastShort(String text);//短吐司

    void toastLong(String text);//长吐司

    <T extends View> T $(int resId);

    int getLayoutId();
}
