/*
 * Hands off to the QQ app: one method checks by package name whether QQ is installed, and the
 * other opens a chat through QQ's mqqwpa URI scheme.
 */
package com.calrirel.flowerstore.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class QQUtils {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * 是否安装了QQ
     */
    public static boolean isInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // return means QQ is present.
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens a QQ chat with the given QQ number. QQ must be installed.
     */
    public static void toChat(Activity activity, String qq) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
    }
}
