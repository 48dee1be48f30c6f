// Stand-in for the JPush client's cn.jpush.android.api.BasicPushNotificationBuilder, which no registry serves:
// holds the style of the notifications JPush would show (push delivery is not rebuilt).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
