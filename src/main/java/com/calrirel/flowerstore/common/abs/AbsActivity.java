/*
 * Base activity that every screen builds on. onCreate locks the screen to portrait, inflates
 * getLayoutId() into vRoot, creates the loading dialog, permission helper, App and Api references,
 * and then calls initView, initData and initEvent in that order, so those hooks can already use
 * these fields. HTTP_TAG is unique to each instance, which lets onDestroy cancel only this
 * screen's OkGo requests. Sharing goes through a ShareHelper that is created on first use, with
 * default callbacks that subclasses may override.
 */
package com.calrirel.flowerstore.common.abs;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.calrirel.flowerstore.App;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.helper.ShareHelper;
import com.calrirel.flowerstore.common.listener.PagerInterface;
import com.calrirel.flowerstore.common.widget.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belvabex.utils.core.ToastUtils;

public abstract class AbsActivity extends AppCompatActivity implements PagerInterface
        , ShareHelper.Callback {

    protected LoadingDialog ldLoading;

    /**
     * Built from this instance's hash, so it differs between two open activities. Only requests
     * tagged with it are cancelled in onDestroy.
     */
    protected final String HTTP_TAG = "http_tag_" + hashCode();

    protected App mApp;
    protected Api mApi;
    public RxPermissions mPermission;
    protected View vRoot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        vRoot = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(vRoot);

        ldLoading = new LoadingDialog(this, "加载中...");
        ldLoading.setCancelable(true, false);

        mPermission = new RxPermissions(this);
        mApp = (App) getApplication();
        mApi = Api.getInstance();

        initView();
        initData();
        initEvent();
    }

    @Override
    public <T extends View> T $(@IdRes int id) {
        return this.findViewById(id);
    }

    @Override
    public void toastShort(String msg) {
        ToastUtils.shortT(msg);
    }

    @Override
    public void toastLong(String msg) {
        ToastUtils.longT(msg);
    }

    public void loading() {
        loading("加载中...");
    }

    public void loading(String message) {
        // The text is updated even while the dialog is showing, and repeated calls never open a
        // second dialog.
        ldLoading.setText(message);
        if (!ldLoading.isShowing()) {
            ldLoading.show();
        }
    }

    public void dismiss() {
        if (ldLoading.isShowing()) {
            ldLoading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (ldLoading != null && ldLoading.isShowing()) {
            ldLoading.dismiss();
        }
        OkGo.getInstance().cancelTag(HTTP_TAG);
        super.onDestroy();
    }

    protected ShareHelper mShare;

    public void startShare(@Nullable View anchor) {
        // The helper is created on the first share and reused after that, with this activity as
        // both host and callback.
        if (mShare == null)
            mShare = ShareHelper.instance(this, this);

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
        // Status 200 shows success and 202 shows failure; any other status shows nothing.
        if (status == 200) {
            toastShort("分享成功");
        } else if (status == 202) {
            toastShort("分享失败");
        }
    }

    @Override
    public BaseShareParam getShareContent(ShareHelper helper, SocializeMedia media) {
        // By default no share content is supplied; a screen provides it by overriding this method.
        return null;
    }
}
