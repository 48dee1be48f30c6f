// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// the live activities, tracked by UtilsManager.
package com.belvabex.utils.core;

import android.app.Activity;

import com.belvabex.utils.manager.UtilsManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {

    public static List<Activity> getActivityList() {
        return new ArrayList<>(UtilsManager.getInstance().getActivities());
    }
}
