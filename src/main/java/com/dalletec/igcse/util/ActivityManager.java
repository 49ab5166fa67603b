package com.dalletec.igcse.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities; BaseActivity pushes each one on create and removes it on finish or destroy.
 */
public class ActivityManager {
    public static Stack<Activity> activityStack;
    private static ActivityManager instance;

    private ActivityManager() {
    }

    public static ActivityManager getScreenManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }
}
