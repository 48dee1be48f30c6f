/*
 * Base fragment for tab pages, with the same loading dialog, HTTP tag, toast and share behaviour
 * as the base activity. The dialog, permission helper and App reference are bound to the host
 * mActivity that TpgFragment provides, not to the fragment itself. The page view is inflated in
 * getSuccessView, which then calls initView. This means $ only works from initView onward, because
 * vRoot is null before that. onDestroy cancels the OkGo requests tagged with this fragment's
 * HTTP_TAG.
 */
package com.calrirel.flowerstore.common.abs;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.calrirel.flowerstore.App;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.helper.ShareHelper;
import com.calrirel.flowerstore.common.widget.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belvabex.tabnav.pager.TpgFragment;
import com.belvabex.utils.core.ToastUtils;

public abstract class AbsTpgFragment<RT> extends TpgFragment<RT> implements ShareHelper.Callback {

    protected LoadingDialog ldLoading;

    /**
     * Unique to each fragment instance, so destroying one tab page cancels only its own tagged
     * requests.
     */
    protected final String HTTP_TAG = "http_tag_" + hashCode();

    protected App mApp;
    protected Api mApi;

    protected RxPermissions mPermission;

    private View vRoot;

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built on the host activity, because the dialog and RxPermissions need an activity rather
        // than a fragment.
        ldLoading = new LoadingDialog(mActivity, "加载中...");
        ldLoading.setCancelable(true, false);

        mPermission = new RxPermissions(mActivity);
        mApp = (App) mActivity.getApplication();
        mApi = Api.getInstance();
    }

    @Override
    public View getSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent and initView runs right after, so lookups with $
        // inside initView find views in this layout.
        vRoot = inflater.inflate(getLayoutId(), null);
        initView();
        return vRoot;
    }

    protected void initView() {}

    protected abstract int getLayoutId();

    public <T extends View> T $(@IdRes int id) {
        // Searches only this page's inflated view, and vRoot is null until getSuccessView has run.
        return vRoot.findViewById(id);
    }

    public void toastShort(String msg) {
        ToastUtils.shortT(msg);
    }

    public void toastLong(String msg) {
        ToastUtils.longT(msg);
    }

    public void loading() {
        loading("加载中...");
    }

    public void loading(String msg) {
        // Unlike the activity version, the message is only set when the dialog is not already
        // showing, so calling loading again with new text while it is open keeps the old text.
        if (!ldLoading.isShowing()) {
            ldLoading.setText(msg).show();
        }
    }

    public void dismiss() {
        if (ldLoading.isShowing()) {
            ldLoading.dismiss();
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        if (ldLoading != null && ldLoading.isShowing()) {
            ldLoading.dismiss();
        }
        OkGo.getInstance().cancelTag(HTTP_TAG);
        super.onDestroy();
    }

    protected ShareHelper mShare;

    public void startShare(@Nullable View anchor) {
        if (mShare == null)
            mShare = ShareHelper.instance((AppCompatActivity) mActivity, this);

        if (anchor == null) {
            toastShort("分享弹窗错误");
        } else {
            mShare.showShareWindow(anchor);
        }
    }

    @Override
    public void onShareStart(ShareHelper helper) {

    }

    @Override
    public void onDismiss(ShareHelper helper) {

    }

    @Override
    public void onShareComplete(ShareHelper helper, int status) {
        // Status 200 shows success and 202 shows failure; other statuses are silent.
        if (status == 200) {
            toastShort("分享成功");
        } else if (status == 202) {
            toastShort("分享失败");
        }
    }

    @Override
    public BaseShareParam getShareContent(ShareHelper helper, SocializeMedia media) {
        // Returns no share content unless a subclass overrides it.
        return null;
    }

}
