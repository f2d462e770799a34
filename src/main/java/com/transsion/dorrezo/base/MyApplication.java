package com.transsion.dorrezo.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The app's Application: holds the one instance for code without a context and remembers the
 * class name of the activity that was resumed last.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static MyApplication instance;

    private static String topActivityName;

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication c() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static String getTopActivityName() {
        return topActivityName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
    }
}
