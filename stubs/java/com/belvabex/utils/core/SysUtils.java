// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// process name, version code, phone calls and APK installs for the app.
package com.belvabex.utils.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.FileProvider;

import com.belvabex.utils.manager.UtilsManager;

import java.io.File;
import java.util.List;

public class SysUtils {

    private static Application app() {
        return UtilsManager.getInstance().getApp();
    }

    /** The name of this process, or null when it can't be read. */
    public static String getProcessName() {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return null;
    }

    public static int getVersionCode() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app().startActivity(intent);
    }

    public static boolean canInstall() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || app().getPackageManager().canRequestPackageInstalls();
    }

    /** On API 24+ the file is shared through the FileProvider with authority <package>.fileprovider. */
    public static void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        app().startActivity(intent);
    }
}
