/*
 * Main shell of the app: a five-tab bottom navigation whose pages MainAdapter builds by position,
 * with a cart-count badge on tab 3 and an update check at startup. initData fills the tabs,
 * attaches the adapter, loads the badge and starts VersionHelper. The helper's check calls
 * check(), which asks for storage permission, queries the latest version and passes the result
 * back to the helper; confirming in its dialog downloads the APK with progress and installs it.
 * The activity registers with EvtManager in initEvent and unregisters in onDestroy, and the events
 * it receives refresh the badge, switch tabs or close other activities. Leaving the app takes two
 * back presses within three seconds.
 */
package com.calrirel.flowerstore.component.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.api.ApiListener;
import com.calrirel.flowerstore.common.entity.ApkVersion;
import com.calrirel.flowerstore.component.fragment.nav.main.FlowersBasketPager;
import com.calrirel.flowerstore.component.fragment.nav.main.FriendsCirclePager;
import com.calrirel.flowerstore.component.fragment.nav.main.HomePager;
import com.calrirel.flowerstore.component.fragment.nav.main.MinePager;
import com.calrirel.flowerstore.component.fragment.nav.main.RecognitionPager;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.lzy.okgo.model.Progress;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.tabnav.adapter.NavAdapter;
import com.belvabex.tabnav.entity.NavTab;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.NavView;
import com.belvabex.utils.core.APIUtils;
import com.belvabex.utils.core.ActivityUtils;
import com.belvabex.utils.core.DateUtils;
import com.belvabex.utils.core.SysUtils;
import com.belvabex.version.helper.VersionHelper;
import com.belvabex.version.helper.listener.OnVersionCheckedListener;
import com.belvabex.version.helper.widget.VersionDialog;
import com.belvabex.version.helper.widget.def.VersionDialogViewDefault;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbsActivity implements EvtObserver {

    /**
     * Time in milliseconds within which a second back press closes the activity.
     */
    private static final int BACK_WAIT_TIME = 3000;
    // 导航TAB列表
    private final List<NavTab> mTabList = new ArrayList<>();
    // 导航Adapter
    private MainAdapter mAdapter;
    private NavView nvMain;
    /**
     * Starts at 0, so the first back press always has a gap above 3000 and only shows the toast.
     */
    private long mLastBackTime;

    @Override
    public void initView() {
        nvMain = $(R.id.nv_main);
    }

    @Override
    public void initData() {
        // Clearing first keeps a repeated initData from adding a second set of five tabs.
        mTabList.clear();
        // The order of these adds defines the tab positions: getPager builds pages by the same
        // indexes, and the basket added fourth is index 3, the badge index used throughout.
        mTabList.add(new NavTab("花市", R.drawable.ic_nav_home_selector));
        mTabList.add(new NavTab("花友圈", R.drawable.ic_nav_friends_circle_selector));
        mTabList.add(new NavTab("拍照识花", R.drawable.ic_nav_recognition_selector));
        mTabList.add(new NavTab("花篮", R.drawable.ic_nav_flowers_basket_selector));
        mTabList.add(new NavTab("个人中心", R.drawable.ic_nav_mine_selector));
        mAdapter = new MainAdapter(getSupportFragmentManager(), mTabList);
        nvMain.setAdapter(mAdapter);
        nvMain.setBadgeBgColor(3, getResources().getColor(R.color.colorHome));
        loadCartCount();
        checkVersion(true);
    }

    private void loadCartCount() {
        Api.getInstance().cartNum(HTTP_TAG, (entity, error) -> {
            if (entity != null) {
                String cartCount = entity.cartCount;
                // The count arrives as text and is shown only when it is non-empty and greater
                // than zero. For example, "5" shows a badge of 5, while "0" or "" hides it; the
                // text must be decimal for the comparison to work.
                if (!TextUtils.isEmpty(cartCount) && Integer.valueOf(cartCount) > 0) {
                    nvMain.showTextBadge(3, cartCount);
                } else {
                    nvMain.dismissBadge(3);
                }
            } else {
                // A failed request, where the entity is null, also hides the badge.
                nvMain.dismissBadge(3);
            }
        });
    }

    /**
     * showToast is passed through to check, where it decides whether the fetched version reaches
     * the helper's listener; the only call here passes true.
     */
    private void checkVersion(boolean showToast) {
        VersionHelper.getInstance(this)
                .url(APIUtils.getApiByKey("apk.version"))
                .outSideDismiss(true)
                .backDismiss(true)
                .dialogViewProvider((context, version, dialog) -> {
                    VersionDialogViewDefault dialogView = new VersionDialogViewDefault(context);
                    // createAt is multiplied by 1000L to turn it into milliseconds for formatting,
                    // and the long literal keeps the product from overflowing int.
                    dialogView.setTitle("发现新版本" + version.name + "，需要更新吗？")
                            .setDesc(version.description)
                            .setTime(DateUtils.formatDateTime(version.createAt * 1000L))
                            .setCancel("暂不更新", view -> dialog.dismiss())
                            .setConfirm("立即更新", view -> {
                                dialogView.startDownload();
                                // Once the download starts, outside taps and the back key no
                                // longer close the dialog, so it stays open until the download
                                // callback dismisses it.
                                dialog.outSideDismiss(false).backDismiss(false);
                                downloadApk(version, dialogView, dialog);
                            });
                    return dialogView;
                })
                .setGlobalExceptionResolver(e -> {
                    e.printStackTrace();
                    toastShort(e.getMessage());
                })
                .check((url, listener) -> check(url, listener, showToast));
    }

    /**
     * The Disposable returned by subscribe is not kept, which is why the lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    private void check(String url, OnVersionCheckedListener<ApkVersion> listener, boolean showToast) {
        // The version query runs only after write-storage permission is granted; if it is denied,
        // a toast is shown and the check stops.
        mPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // The installed version code is sent with the query. The listener is told
                        // only when the entity is non-null and showToast is true; whether a dialog
                        // then appears depends on VersionHelper.
                        mApi.apkLatestVersion(SysUtils.getVersionCode(), HTTP_TAG, (entity, error) -> {
                            if (entity != null) {
                                if (showToast) {
                                    listener.onChecked(entity, error);
                                }
                            }
                        });
                    } else {
                        toastShort("请授权内存卡读写权限");
                    }
                });
    }

    private void downloadApk(ApkVersion version, VersionDialogViewDefault view, VersionDialog dialog) {
        mApi.download(version.url, HTTP_TAG, new ApiListener.OnDownloadListener() {
            @Override
            public void onDownload(File file, String error) {
                // The dialog is dismissed for both success and failure, before the result is
                // handled.
                dialog.dismiss();
                if (file == null) {
                    // A null file means the download failed, and the error text is shown.
                    toastShort(error);
                } else {
                    SysUtils.installApk(file);
                }
            }

            @Override
            public void onProgress(Progress progress) {
                // Moves the dialog's progress display to the fraction of the download completed so
                // far.
                view.progress(progress.fraction);
            }
        });
    }

    @Override
    public void initEvent() {
        // Paired with unRegist in onDestroy; only the codes returned by getEvtCode reach
        // notifyEvt.
        EvtManager.getInstance().regist(this);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms with a last press at 0 gives a gap of 10000 > 3000, so the
        // time is stored and the toast is shown. A second press at 11500 gives a gap of 1500, so
        // the activity closes.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mLastBackTime > BACK_WAIT_TIME) {
            mLastBackTime = currentTimeMillis;
            toastShort("再按一次退出斗南花立购");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void notifyEvt(int code, Bundle bundle) {
        switch (code) {
            // Login and any cart or order change reload the count from the server instead of
            // adjusting it locally.
            case EvtCodeConst.LOGIN:
            case EvtCodeConst.ADD_TO_CART:
            case EvtCodeConst.EDIT_CART_COUNT:
            case EvtCodeConst.ORDER_STATUS_CHANGED:
                loadCartCount();
                break;

            case EvtCodeConst.LOGOUT:
                // On logout the badge is cleared without a network call.
                nvMain.showTextBadge(3, "0");
                nvMain.dismissBadge(3);
                break;

            case EvtCodeConst.OPEN_CART_PAGER:
                // Every other activity in the tracked list is finished so that this screen is on
                // top, and then the basket tab is selected.
                for (Activity activity : ActivityUtils.getActivityList()) {
                    if (activity == this) {
                        continue;
                    }
                    activity.finish();
                }
                nvMain.setCurrentPager(3);
                break;

            case EvtCodeConst.MAIN_HOME:
                nvMain.setCurrentPager(0);
                break;

            case EvtCodeConst.MAIN_MINE:
                nvMain.setCurrentPager(4);
                break;

        }
    }

    @Override
    public int[] getEvtCode() {
        // These event codes are written as number literals, while notifyEvt matches EvtCodeConst
        // names, so a change on either side needs the other to be updated to match.
        return new int[]{
                2000,
                2002,
                2008,
                2009,
                2006,
                2011,
                2012,
                2016
        };
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EvtManager.getInstance().unRegist(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    // Adapter
    private class MainAdapter extends NavAdapter {

        MainAdapter(FragmentManager fm, List<NavTab> mTabList) {
            super(fm, mTabList);
        }

        @Override
        public PagerFace getPager(int position) {
            AbsTpgFragment<MainActivity> pager;
            // Positions 0 to 4 follow the order of mTabList; any other position falls back to
            // HomePager.
            switch (position) {
                case 0: {
                    pager = new HomePager();
                } break;

                case 1: {
                    pager = new FriendsCirclePager();
                } break;

                case 2: {
                    pager = new RecognitionPager();
                } break;

                case 3: {
                    pager = new FlowersBasketPager();
                } break;

                case 4: {
                    pager = new MinePager();
                } break;

                default: {
                    pager = new HomePager();
                }
            }
            return pager;
        }
    }
}
