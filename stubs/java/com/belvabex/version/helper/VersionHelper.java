// Stand-in for the maker's version library (com.belvabex.version), which no registry serves:
// runs the app's version check and, when the app reports a newer version, shows a VersionDialog
// holding the view the app's provider builds for it. A null version shows nothing.
package com.belvabex.version.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belvabex.version.helper.listener.OnVersionCheckedListener;
import com.belvabex.version.helper.widget.VersionDialog;
import com.calrirel.flowerstore.common.entity.ApkVersion;

public class VersionHelper {

    public interface DialogViewProvider {
        View provide(Context context, ApkVersion version, VersionDialog dialog);
    }

    public interface ExceptionResolver {
        void resolve(Throwable e);
    }

    public interface VersionChecker {
        void check(String url, OnVersionCheckedListener<ApkVersion> listener);
    }

    private final Activity mActivity;
    private String mUrl;
    private boolean mOutSideDismiss = true;
    private boolean mBackDismiss = true;
    private DialogViewProvider mProvider;
    private ExceptionResolver mResolver;

    private VersionHelper(Activity activity) {
        mActivity = activity;
    }

    public static VersionHelper getInstance(Activity activity) {
        return new VersionHelper(activity);
    }

    public VersionHelper url(String url) {
        mUrl = url;
        return this;
    }

    public VersionHelper outSideDismiss(boolean dismiss) {
        mOutSideDismiss = dismiss;
        return this;
    }

    public VersionHelper backDismiss(boolean dismiss) {
        mBackDismiss = dismiss;
        return this;
    }

    public VersionHelper dialogViewProvider(DialogViewProvider provider) {
        mProvider = provider;
        return this;
    }

    public VersionHelper setGlobalExceptionResolver(ExceptionResolver resolver) {
        mResolver = resolver;
        return this;
    }

    public void check(VersionChecker checker) {
        try {
            checker.check(mUrl, (version, error) -> show(version));
        } catch (Exception e) {
            mResolver.resolve(e);
        }
    }

    private void show(ApkVersion version) {
        if (version == null || mActivity.isFinishing()) return;
        try {
            VersionDialog dialog = new VersionDialog(mActivity)
                    .outSideDismiss(mOutSideDismiss)
                    .backDismiss(mBackDismiss);
            dialog.setContentView(mProvider.provide(mActivity, version, dialog));
            dialog.show();
        } catch (Exception e) {
            mResolver.resolve(e);
        }
    }
}
