/*
 * Wraps a subclass layout inside a shared status-view layout and runs initView, initData,
 * initEvent and initNet lazily, once the view exists and the fragment is visible to the user.
 * onCreateView and setUserVisibleHint each set one flag and try lazyLoad, and onActivityCreated
 * tries again, so whichever comes last starts the sequence. The fragment also serves as its own
 * ShareHelper callback. OkGo requests tagged with HTTP_TASK_TAG are cancelled on destroy.
 */
package com.calrirel.flowerstore.common.abs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.helper.ShareHelper;
import com.lzy.okgo.OkGo;
import com.zxl.zlibrary.tool.LToast;
import com.zxl.zlibrary.view.statusview.LStatusView;

public abstract class BaseFragment extends Fragment implements ShareHelper.Callback {

    /**
     * The tag is unique per instance, so onDestroy cancels only this fragment's OkGo requests.
     */
    protected final String HTTP_TASK_TAG = "HttpTaskKey_" + hashCode();

    private boolean isViewCreated = false;
    private boolean isUIVisible = false;

    public View mRootView;
    public LStatusView statusView;

    protected ShareHelper mShare;

    public String tabTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is built once and returned again on later view creations. Because isViewCreated
        // is set only inside this branch, the lazy sequence runs at most once while mRootView
        // stays set.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.base_layout, container, false);
            View contentView = inflater.inflate(getLayoutId(), container, false);
            // The subclass content gets RelativeLayout params that match the parent before it is
            // added to the container.
            contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            FrameLayout contentContainer = mRootView.findViewById(R.id.container);
            statusView = mRootView.findViewById(R.id.statusView);

            contentContainer.addView(contentView);
            // The loading state stays visible until subclass code changes the status view.
            statusView.onLoadingView();
            isViewCreated = true;
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the visible hint arrived before the view was created.
        lazyLoad();
        // A refresh from the status view reruns only initNet, not the whole init sequence.
        statusView.setOnViewRefreshListener(() -> {
            statusView.onLoadingView();
            initNet();
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            initView();
            initData();
            initEvent();
            initNet();
            // Both flags are reset so a later visibility change does not repeat the sequence.
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    public View getContentView() {
        return mRootView;
    }

    protected <T extends View> T $(int resId) {
        // Searches the whole root, so ids from the base layout are found as well as ids from the
        // subclass layout.
        return getContentView().findViewById(resId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(HTTP_TASK_TAG);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    public abstract void initNet();

    /**
     * 展示分享弹窗
     *
     * @param anchor 分享弹窗使用的View
     */
    public void startShare(@Nullable View anchor) {
        startShare(anchor, false);
    }

    /**
     * 展示分享弹窗
     *
     * @param anchor     分享弹窗使用的View
     * @param showAllTarget 暂未使用
     */
    public void startShare(@Nullable View anchor, boolean showAllTarget) {
        if (mShare == null) {
            // Created on the first share, with the host activity cast to AppCompatActivity.
            mShare = ShareHelper.instance((AppCompatActivity) getActivity(), this);
        }
        if (anchor == null) {
            LToast.normal("分享弹窗错误");
        } else {
            mShare.showShareWindow(anchor);
        }
    }

    @Override
    public BaseShareParam getShareContent(ShareHelper helper, SocializeMedia media) {
        return null;
    }

    @Override
    public void onShareStart(ShareHelper helper) {
    }

    @Override
    public void onShareComplete(ShareHelper helper, int statusCode) {
        // Status codes 200 and 202 each get a toast; any other code shows nothing.
        if (statusCode == 200) {
            LToast.normal("分享成功");
        } else if (statusCode == 202) {
            LToast.normal("分享失败");
        }
    }

    @Override
    public void onDismiss(ShareHelper helper) {
    }

}
