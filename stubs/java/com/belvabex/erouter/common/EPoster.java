// Stand-in for the maker's erouter library (com.belvabex.erouter), which no registry serves:
// one navigation request built by ERouter.with(..), fired by go().
package com.belvabex.erouter.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.interceptor.EInterceptor;
import com.belvabex.erouter.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EPoster {

    private static final String TAG = "ERouter";

    private final Context mContext;
    private final Fragment mFragment;
    private final Bundle mExtras = new Bundle();
    private final List<String> mInterceptors = new ArrayList<>();
    private String mPath;
    private Uri mUri;
    private int mFlags;

    public EPoster(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    public EPoster to(String path) {
        mPath = path;
        return this;
    }

    public EPoster uri(Uri uri) {
        mUri = uri;
        return this;
    }

    public EPoster param(String key, String value) {
        mExtras.putString(key, value);
        return this;
    }

    public EPoster param(String key, int value) {
        mExtras.putInt(key, value);
        return this;
    }

    public EPoster param(String key, boolean value) {
        mExtras.putBoolean(key, value);
        return this;
    }

    public EPoster param(String key, Serializable value) {
        mExtras.putSerializable(key, value);
        return this;
    }

    public EPoster interceptor(String name) {
        mInterceptors.add(name);
        return this;
    }

    public EPoster flag(int flags) {
        mFlags |= flags;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public void go() {
        ERouter router = ERouter.getInstance();
        Intent intent;
        if (mPath != null) {
            RouterMeta meta = router.findRoute(mPath);
            if (meta == null) {
                LogUtils.w(TAG, "no route for " + mPath);
                return;
            }
            intent = new Intent(mContext, meta.getDestination());
        } else {
            // No route: the uri is handed to whatever app views it (tel: opens the dialer).
            intent = new Intent(Intent.ACTION_VIEW, mUri);
        }
        for (String name : mInterceptors) {
            EInterceptor interceptor = router.findInterceptor(name);
            if (interceptor == null) {
                LogUtils.w(TAG, "no interceptor named " + name);
            } else if (interceptor.execute(this)) {
                return;
            }
        }
        intent.putExtras(mExtras);
        intent.addFlags(mFlags);
        if (mFragment != null) {
            mFragment.startActivity(intent);
        } else {
            if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
