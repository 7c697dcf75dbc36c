package com.zenbevio.csharp;

import android.app.Activity;

import com.plugin.analytics.AnalyticsControl;

/**
 * The game screen's analytics calls: init starts ThinkingData with the key and server url from the
 * manifest's meta-data (the Flurry key has no SDK in this build), and the screen's start and stop
 * resume and pause it.
 */
public class AnalyticsBridge {
    /**
     * Set only by init. getUserDistinctId passes it on as is, so a call before init hands
     * AnalyticsControl null.
     */
    private static Activity activity;

    /**
     * flurryKey is never read.
     */
    public static void init(Activity gameActivity, String flurryKey, String thinkingKey, String thinkingServerUrl) {
        activity = gameActivity;
        AnalyticsControl.activeThinkingData(gameActivity, thinkingKey, thinkingServerUrl, false);
    }

    public static void onStart() {
        AnalyticsControl.onResume();
    }

    public static void onStop() {
        AnalyticsControl.onPause();
    }

    public static String getUserDistinctId() {
        return AnalyticsControl.getUserDistinctId(activity);
    }
}
