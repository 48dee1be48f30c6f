/*
 * A GridLayoutManager that always reports it cannot scroll vertically, so a RecyclerView using it
 * does not scroll on that axis. Each constructor passes its arguments straight to
 * GridLayoutManager.
 */
package com.calrirel.flowerstore.common.widget.layoutManager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class ScrollGridLayoutManager extends GridLayoutManager {
    private boolean isScrollEnable = true;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnable(boolean flag) {
        isScrollEnable = flag;
    }

    /**
     * Returns false whatever the value of isScrollEnable, so vertical scrolling stays off for the
     * life of this manager.
     */
    @Override
    public boolean canScrollVertically() {
        //禁止滑动
        return false;
    }
}
