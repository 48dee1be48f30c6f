// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// asks for permissions from the top activity (through a headless fragment) and reports the
// outcome. REQUEST_INSTALL_PACKAGES is not a runtime permission: it counts as granted only when
// the app may request package installs.
package com.belvabex.utils.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.belvabex.utils.core.ActivityUtils;
import com.belvabex.utils.core.SysUtils;
import com.belvabex.utils.manager.UtilsManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private static final PermissionHelper INSTANCE = new PermissionHelper();

    private String[] mPermissions = new String[0];

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public PermissionHelper permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request(SimplePermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : mPermissions) {
            if (!granted(p)) missing.add(p);
        }
        List<Activity> activities = ActivityUtils.getActivityList();
        if (missing.isEmpty()) {
            callback.onGranted();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activities.isEmpty()) {
            callback.onDenied();
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.mPermissions = missing.toArray(new String[0]);
            fragment.mCallback = callback;
            activities.get(activities.size() - 1).getFragmentManager()
                    .beginTransaction().add(fragment, "permission_helper").commitAllowingStateLoss();
        }
    }

    private static boolean granted(String permission) {
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) return SysUtils.canInstall();
        return ContextCompat.checkSelfPermission(UtilsManager.getInstance().getApp(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static abstract class SimplePermissionCallback {

        public void onGranted() {
        }

        public void onDenied() {
        }
    }

    public static class RequestFragment extends Fragment {

        private String[] mPermissions;
        private SimplePermissionCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                // Recreated by the system without its request: nothing to report to.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(mPermissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            for (String p : mPermissions) {
                if (!granted(p)) {
                    mCallback.onDenied();
                    return;
                }
            }
            mCallback.onGranted();
        }
    }
}
