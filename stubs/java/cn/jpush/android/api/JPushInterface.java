// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface), which no registry serves. Push delivery is a
// service and is not rebuilt: init and the notification settings do nothing, and the alias is only kept in memory
// (readable through getRecordedAlias).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String sAlias;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }

    /** The alias last set (null after deleteAlias): what JPush's server would hold for this device. */
    public static String getRecordedAlias() {
        return sAlias;
    }
}
