/*
 * Keeps a static list of open activities so that all of them can be closed with one call.
 */
package com.elletix.refinedtaste.bean;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录、注册流程中打开的页面，退出登录时一起关闭
 */
public class PubActivity {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void clearActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied after the loop rather than inside it, because removing items during
        // a for-each would throw. Clearing also drops the references the list holds.
        activities.clear();
    }
}
