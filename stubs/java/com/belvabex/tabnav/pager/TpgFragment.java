// Stand-in for the maker's com.belvabex.tabnav TpgFragment, which no registry serves: a support
// Fragment page whose view holds a loading, an empty, an error and the subclass's success view; it
// shows loading first, then runs initData and initListener, and the page switches state itself.
package com.belvabex.tabnav.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvabex.tabnav.tpg.PagerFace;

public abstract class TpgFragment<RT> extends Fragment implements PagerFace<RT> {

    protected FragmentActivity mActivity;
    private RT mRoot;
    private View vLoading, vEmpty, vError, vSuccess;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout states = new FrameLayout(mActivity);
        vSuccess = getSuccessView(inflater, states, savedInstanceState);
        vEmpty = getEmptyView(inflater, states, savedInstanceState);
        vError = getErrorView(inflater, states, savedInstanceState);
        ProgressBar progress = new ProgressBar(mActivity);
        FrameLayout loading = new FrameLayout(mActivity);
        loading.addView(progress, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        vLoading = loading;
        for (View v : new View[]{vSuccess, vEmpty, vError, vLoading}) {
            states.addView(v, new FrameLayout.LayoutParams(-1, -1));
        }
        show(vLoading);
        return states;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initListener();
    }

    public abstract View getSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData();

    public void initListener() {}

    public View getEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return stateText("暂无数据");
    }

    public View getErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return stateText("加载失败");
    }

    private View stateText(String text) {
        TextView tv = new TextView(mActivity);
        tv.setText(text);
        tv.setTextColor(0xFF999999);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void show(View state) {
        // async callbacks may arrive after the view is gone
        if (vSuccess == null) return;
        for (View v : new View[]{vSuccess, vEmpty, vError, vLoading}) {
            v.setVisibility(v == state ? View.VISIBLE : View.GONE);
        }
    }

    protected void tpgSuccess() {
        show(vSuccess);
    }

    protected void tpgEmpty() {
        show(vEmpty);
    }

    protected void tpgError() {
        show(vError);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        vSuccess = vEmpty = vError = vLoading = null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setRoot(RT root) {
        mRoot = root;
    }
}
