package com.google.ana;

import android.content.Context;
import android.os.Bundle;

import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.Tools;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;

/** Firebase Analytics events and user data; callers check isEnabled() first. */
public class FirebaseHelper2 {
    private static FirebaseAnalytics analytics;

    public static boolean isEnabled() {
        return Tools.canGetClass("com.google.firebase.analytics.FirebaseAnalytics");
    }

    public static void init(Context context) {
        // Until this runs, every call below is dropped, and fetchInstanceId never calls its
        // listener.
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static void logEvent(String name, Bundle bundle) {
        if (analytics != null) {
            analytics.logEvent(name, bundle);
        }
    }

    public static void setUserId(String userId) {
        if (analytics != null) {
            analytics.setUserId(userId);
        }
    }

    public static void setUserProperty(String name, String value) {
        if (analytics != null) {
            analytics.setUserProperty(name, value);
        }
    }

    /** The app instance id, once Firebase has it. */
    public static void fetchInstanceId(final OnCallBackListener listener) {
        if (analytics != null) {
            // Only success reaches the listener; a failed lookup never calls it.
            analytics.getAppInstanceId().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String id) {
                    listener.onCallBack(id);
                }
            });
        }
    }

    /** Calls after this are dropped until init runs again. */
    public static void destroy() {
        analytics = null;
    }
}
