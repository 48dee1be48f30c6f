// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
// wraps one content view; pulling it down at its top refreshes, pulling it up at its bottom loads more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final RefreshHeader mHeader;
    private final RefreshFooter mFooter;
    private final int mTouchSlop;
    private int[] mPrimaryColors;
    private OnRefreshLoadMoreListener mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private float mDownX, mDownY;
    private boolean mDragging, mDragDown;
    private ValueAnimator mAnimator;
    private final Runnable mClose = () -> {
        setState(RefreshState.None);
        animateSpinner(0);
    };

    /**
     * Only the ViewGroup superclass sees attrs here, so none of the srl XML attributes take
     * effect; the library's SmartRefreshLayout reads them, for example to enable refresh or load
     * more or to set primary colors.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        addView(mHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooter.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        applyPrimaryColors();
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        // The stub only paints the header and footer backgrounds with the first color. The library
        // passes the whole color list to the header and footer, and its classic ones also take an
        // accent color from the second entry.
        mPrimaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        applyPrimaryColors();
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState == RefreshState.Refreshing || mState == RefreshState.Loading) {
            return false;
        }
        removeCallbacks(mClose);
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            postDelayed(mClose, mHeader.getFinishDuration());
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            // The stub closes the footer at once, so LoadFinish is hardly seen. The library first
            // keeps the footer in its finished state for a short time and then closes it.
            mClose.run();
        }
        return this;
    }

    private void applyPrimaryColors() {
        if (mPrimaryColors == null || mPrimaryColors.length == 0) return;
        if (mHeader != null) mHeader.getView().setBackgroundColor(mPrimaryColors[0]);
        if (mFooter != null) mFooter.getView().setBackgroundColor(mPrimaryColors[0]);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        // Before the first layout the header has no height yet: onLayout opens it then.
        if (mHeader.getView().getMeasuredHeight() > 0) animateSpinner(mHeader.getView().getMeasuredHeight());
        if (mListener != null) mListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooter.getView().getMeasuredHeight());
        if (mListener != null) mListener.onLoadMore(this);
    }

    private void setState(RefreshState state) {
        if (mState == state) return;
        mState = state;
        if (state == RefreshState.None || state.ordinal() <= RefreshState.RefreshFinish.ordinal()) {
            mHeader.onStateChanged(state);
        }
        if (state == RefreshState.None || state.ordinal() > RefreshState.RefreshFinish.ordinal()) {
            mFooter.onStateChanged(state);
        }
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mSpinner, to).setDuration(250);
        mAnimator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        View content = content();
        if (content != null) content.setTranslationY(spinner);
        View header = mHeader.getView();
        header.setTranslationY(mHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind ? 0 : spinner - header.getHeight());
        header.setVisibility(spinner > 0 ? VISIBLE : INVISIBLE);
        View footer = mFooter.getView();
        footer.setTranslationY(spinner);
        footer.setVisibility(spinner < 0 ? VISIBLE : INVISIBLE);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader.getView() && child != mFooter.getView()) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDragIfPulled(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!startDragIfPulled(ev)) return true;
                int offset = (int) ((ev.getY() - mDownY) / 2);
                if (mDragDown) {
                    moveSpinner(Math.max(0, offset));
                    setState(mSpinner >= mHeader.getView().getHeight()
                            ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    moveSpinner(Math.min(0, offset));
                    setState(-mSpinner >= mFooter.getView().getHeight()
                            ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else {
                        setState(RefreshState.None);
                        animateSpinner(0);
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * In the stub a pull can start only through onInterceptTouchEvent and onTouchEvent. The
     * library's layout also acts as a nested scrolling parent and takes pulls from nested
     * scrolling children that way.
     */
    private boolean startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (mDragging || mState != RefreshState.None || Math.abs(dy) <= mTouchSlop) return mDragging;
        View content = content();
        boolean canUp = content != null && canScroll(content, -1, mDownX - content.getLeft(), mDownY - content.getTop());
        boolean canDown = content != null && canScroll(content, 1, mDownX - content.getLeft(), mDownY - content.getTop());
        if (dy > 0 && mEnableRefresh && !canUp) {
            mDragDown = true;
            mDragging = true;
        } else if (dy < 0 && mEnableLoadMore && !canDown) {
            mDragDown = false;
            mDragging = true;
        }
        if (mDragging) {
            mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    /** Whether the view, or the child under (x, y), can still scroll in the direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight() && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width += content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height += content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.getView().measure(childWidth, childHeight);
        mFooter.getView().measure(childWidth, childHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        View content = content();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin, top = getPaddingTop() + lp.topMargin;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        View header = mHeader.getView();
        header.layout(0, 0, width, header.getMeasuredHeight());
        View footer = mFooter.getView();
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
        if (mState == RefreshState.Refreshing && mSpinner == 0) {
            mSpinner = header.getMeasuredHeight();
        }
        moveSpinner(mSpinner);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
