// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// holds the application for the other utils and tracks the live activities.
package com.belvabex.utils.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belvabex.utils.core.ImgUtils;

import java.util.ArrayList;
import java.util.List;

public class UtilsManager {

    private static final UtilsManager INSTANCE = new UtilsManager();

    private Application mApp;
    private final List<Activity> mActivities = new ArrayList<>();

    public static UtilsManager getInstance() {
        return INSTANCE;
    }

    public UtilsManager init(Application app, boolean debug) {
        mApp = app;
        mActivities.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
        return this;
    }

    public UtilsManager initImgLoader(ImgUtils.ImgLoader loader) {
        ImgUtils.setLoader(loader);
        return this;
    }

    public Application getApp() {
        return mApp;
    }

    /** The live activities, oldest first. */
    public List<Activity> getActivities() {
        return mActivities;
    }
}
