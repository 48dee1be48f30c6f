/*
 * Settings screen that links to password change, phone binding, feedback and the about article,
 * handles logout and checks for app updates. An update check runs checkVersion, then the version
 * helper, then check, which requests storage permission before asking the server for a newer
 * version. A manual check opens the update dialog, whose confirm button downloads the APK through
 * downloadApk and passes it to installApk. mApk carries the downloaded file from the download
 * callback to installApk and to its retry in onActivityResult. The activity registers as an event
 * observer in initEvent to reload the current user and unregisters in onDestroy.
 */
package com.calrirel.flowerstore.component.activity.mine.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.api.ApiListener;
import com.calrirel.flowerstore.common.entity.ApkVersion;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.component.activity.user.ModifyPasswordActivity;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.lzy.okgo.model.Progress;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.APIUtils;
import com.belvabex.utils.core.DateUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.SysUtils;
import com.belvabex.utils.helper.PermissionHelper;
import com.belvabex.version.helper.VersionHelper;
import com.belvabex.version.helper.listener.OnVersionCheckedListener;
import com.belvabex.version.helper.widget.VersionDialog;
import com.belvabex.version.helper.widget.def.VersionDialogViewDefault;
import com.belvabex.widget.core.title.TitleBar;

import java.io.File;

@Router(url = "/activity/mine/settings")
public class SettingsActivity extends AbsActivity implements EvtObserver {
    private TextView tvLoginOut;
    private LinearLayout llModifyPassword;
    private LinearLayout llPhone;
    private LinearLayout llAdvice;
    private LinearLayout llAbout;
    private User mUser;
    private TitleBar titleBar;
    private LinearLayout llVersion;
    private TextView tvVersion;
    private File mApk;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        titleBar = $(R.id.tb_title);
        tvLoginOut = $(R.id.tv_login_out);
        llModifyPassword = $(R.id.ll_modify_password);
        llPhone = $(R.id.ll_phone);
        llAdvice = $(R.id.ll_advise);
        llAbout = $(R.id.ll_about);
        llVersion = $(R.id.ll_version);
        tvVersion = $(R.id.tv_version);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorOrange).radius(10).into(tvLoginOut);
    }

    @Override
    public void initData() {
        // Automatic check at startup: no loading dialog and no update dialog, only the version
        // label changes.
        checkVersion(false);
        setUserInfo();
    }

    private void setUserInfo() {
        // Cached copy of the current user, refreshed by notifyEvt.
        mUser = mApp.getCurrentUser();
    }

    @Override
    public void initEvent() {
        EvtManager.getInstance().regist(this);
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
        llModifyPassword.setOnClickListener(v -> startActivity(new Intent(this, ModifyPasswordActivity.class)));
        // Started without type or memberId extras, so the binding screen takes its plain bind
        // path.
        llPhone.setOnClickListener(v -> startActivity(new Intent(this, BindingPhoneActivity.class)));
        tvLoginOut.setOnClickListener(v -> {
            mApp.logout();
            EvtManager.getInstance().notifyEvt(EvtCodeConst.LOGOUT);
            finish();
        });
        llAdvice.setOnClickListener(v -> {
            // Routed with the login interceptor, unlike the plain intents above.
            ERouter.getInstance().with(this).to("/activity/mine/settings/feedback").interceptor("login").go();
        });

        llAbout.setOnClickListener(v -> {
            // Fetches article 31 and opens the article detail only when the result is non-null;
            // otherwise the server message is shown.
            Api.getInstance().activeArticleDetail(HTTP_TAG, "31", (article, message) -> {
                dismiss();
                if (article == null) {
                    toastShort(message);
                } else {
                    ERouter.getInstance().with(this).to("/activity/detail/article").param("type", 3).param("article", article).go();
                }
            });
        });

        llVersion.setOnClickListener(v -> {
            checkVersion(true);
        });
    }

    private void checkVersion(boolean manual) {
        // Outside taps and back close the dialog until a download starts.
        VersionHelper.getInstance(this).url(APIUtils.getApiByKey("apk.version")).outSideDismiss(true).backDismiss(true)
                .dialogViewProvider((context, version, dialog) -> {
                    VersionDialogViewDefault vdvd = new VersionDialogViewDefault(context);
                    // createAt is multiplied by the long 1000L, so the product is computed in long
                    // arithmetic before formatting.
                    vdvd.setTitle("发现新版本" + version.name + "，需要更新吗？").setDesc(version.description).setTime(DateUtils.formatDateTime(version.createAt * 1000L))
                            .setCancel("暂不更新", view -> dialog.dismiss())
                            .setConfirm("立即更新", view -> {
                                vdvd.startDownload();
                                // Once the download starts, outside taps and back no longer close
                                // the dialog, so it stays open until the download callback
                                // dismisses it.
                                dialog.outSideDismiss(false).backDismiss(false);
                                downloadApk(version, vdvd, dialog);
                            });
                    return vdvd;
                })
                .setGlobalExceptionResolver(e -> {
                    e.printStackTrace();
                    toastShort(e.getMessage());
                })
                .check((url, listener) -> {
                    // Only manual checks show a loading dialog; check() calls dismiss() either
                    // way.
                    if (manual) {
                        loading("正在检查新版本...");
                    }
                    check(url, listener, manual);
                });
    }

    @SuppressLint("CheckResult")
    private void check(String url, OnVersionCheckedListener<ApkVersion> listener, boolean manual) {
        // If storage permission is denied, no version query is made and the loading dialog is
        // closed with a prompt.
        mPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                mApi.apkLatestVersion(SysUtils.getVersionCode(), HTTP_TAG, (version, message) -> {
                    dismiss();
                    if (version != null) {
                        // On automatic checks the listener is not called, so no dialog appears,
                        // but the label still shows the newer version name.
                        if (manual) {
                            listener.onChecked(version, message);
                        }
                        tvVersion.setText("新版本" + version.name);
                    } else {
                        tvVersion.setText("已是最新版本");
                    }
                });
            } else {
                dismiss();
                toastShort("请授权内存卡读写权限");
            }
        });
    }

    private void downloadApk(ApkVersion version, VersionDialogViewDefault view, VersionDialog dialog) {
        mApi.download(version.url, HTTP_TAG, new ApiListener.OnDownloadListener() {
            @Override
            public void onDownload(File file, String message) {
                // The dialog closes on both outcomes; a null file means the download failed, and
                // its message is shown.
                dialog.dismiss();
                if (file == null) {
                    toastShort(message);
                } else {
                    mApk = file;
                    installApk();
                }
            }

            @Override
            public void onProgress(Progress progress) {
                // The progress fraction is passed straight to the dialog view.
                view.progress(progress.fraction);
            }
        });
    }

    private void installApk() {
        // If installs are already allowed, the stored APK is installed at once; otherwise the
        // install permission is requested on Android 6.0 and later.
        if (SysUtils.canInstall()) {
            SysUtils.installApk(mApk);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionHelper.getInstance().permissions(Manifest.permission.REQUEST_INSTALL_PACKAGES).request(new PermissionHelper.SimplePermissionCallback() {
                    @Override
                    public void onGranted() {
                        SysUtils.installApk(mApk);
                    }

                    @Override
                    public void onDenied() {
                        // On denial, Android 8.0 and later opens the unknown-sources settings page
                        // with request code 100, which onActivityResult catches to call installApk
                        // again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            startActivityForResult(intent, 100);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void notifyEvt(int code, Bundle bundle) {
        // Only USER_UPDATE is subscribed, so every notification just reloads the cached user.
        setUserInfo();
    }

    @Override
    public int[] getEvtCode() {
        return new int[]{EvtCodeConst.USER_UPDATE};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtManager.getInstance().unRegist(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-entering installApk checks the install permission again, so returning from settings
        // without granting it starts the request over.
        if (requestCode == 100) {
            installApk();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
