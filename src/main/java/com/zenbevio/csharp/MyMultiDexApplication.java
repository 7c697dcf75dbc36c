package com.zenbevio.csharp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.plugin.analytics.AnalyticsControl;

/**
 * The Application: counts its started activities in activityNum (pushes are shown only while one is).
 */
public class MyMultiDexApplication extends Application {
    /**
     * Started minus stopped activities, so it is 0 while none is started. Lifecycle callbacks run
     * on the main thread.
     */
    public static int activityNum = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, before any activity starts, so no start or stop goes uncounted.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                activityNum++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityNum--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        AnalyticsControl.initAnalytics(this);
    }
}
