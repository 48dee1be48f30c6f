/*
 * ViewPager whose swiping can be switched off: with the flag set to true it neither intercepts nor
 * handles touches, leaving the events to its children, and with false, the default, it behaves as
 * a normal ViewPager.
 */
package com.calrirel.flowerstore.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描述：可控制能否左右滑动的ViewPager
 */
public class GoodsViewPager extends ViewPager {
    /**
     * 是否可以滑动 true不能滑动,false 可以滑动
     */
    private boolean isSlide= false;

    public GoodsViewPager(@NonNull Context context) {
        super(context);
    }

    public GoodsViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing true turns swiping off and false turns it back on.
     */
    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    /**
     * 拦截事件 onInterceptTouchEvent 指viewgroup如何拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev) {
        if(isSlide){
            //true不能滑动
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
    /**
     * onTouchEvent 指viewgroup在拦截后，自己如何处理事件
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent( MotionEvent ev) {
        // Returning false also tells the parent that this pager did not consume the event.
        if(!isSlide){
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
