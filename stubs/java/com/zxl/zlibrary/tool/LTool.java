// Stand-in for ZAndroidLib (com.zxl.zlibrary), which no registry serves:
// keeps the application context and tracks the activity on top.
package com.zxl.zlibrary.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class LTool {

    private static Application sApplication;
    private static Activity sTopActivity;

    public static void init(Application application) {
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sTopActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sTopActivity == activity) sTopActivity = null;
            }
        });
    }

    public static Context getContext() {
        return sApplication;
    }

    static Activity getTopActivity() {
        return sTopActivity;
    }
}
