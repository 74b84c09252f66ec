package com.jalribex.freetime.application;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's screens that registered themselves (the main screen and a few flows).
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Pushes the activity, dropping entries whose activity has already finished.
     */
    public void addActivity(Activity activity) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isFinishing()) {
                activityStack.remove(i);
            }
        }
        activityStack.add(activity);
    }
}
