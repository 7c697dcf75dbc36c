/*
 * Wraps Firebase core, Cloud Messaging and Remote Config behind static methods. FirebaseHelper
 * calls each one only after the matching class-presence check passes, so the app still runs when a
 * Firebase library is missing. init initializes the default Firebase app and, when Remote Config
 * is present, fetches and then activates its values on background threads. Topic changes also run
 * on a new thread. Each typed getter falls back to a zero-like default when the Remote Config call
 * throws.
 */
package com.calbetor.lib.firebase;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.calbetor.lib.base.Tools;

class FirebaseBridge {
    /**
     * Each support check passes a fully qualified class name to Tools.canGetClass, so callers can
     * skip Firebase calls for a library that is not on the classpath.
     */
    static boolean support() {
        return Tools.canGetClass("com.google.firebase.FirebaseApp");
    }

    static boolean supportMessaging() {
        return Tools.canGetClass("com.google.firebase.messaging.FirebaseMessaging");
    }

    static boolean supportRemoteConfig() {
        return Tools.canGetClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
    }

    static void init(Context context) {
        // The default Firebase app must exist before any Remote Config instance is requested
        // below.
        FirebaseApp.initializeApp(context);

        if (supportRemoteConfig()) {
            initRemoteConfig();
        }
    }

    private static void initRemoteConfig() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
                // fetch(60) reuses values cached within the last 60 seconds instead of contacting
                // the server. Fetched values stay inactive until activate runs.
                Task<Void> task = config.fetch(60);
                task.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Activation starts whether the fetch succeeded or failed, because the
                        // task result is never checked. It runs on its own thread rather than in
                        // the listener.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
                                config.activate();
                            }
                        }).start();
                    }
                });
            }
        });
        thread.start();
    }

    static void setPushStatus(final boolean open, final String channel) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception from the subscribe or unsubscribe call is dropped, so a failed
                // topic change leaves no trace.
                try {
                    if (open) {
                        FirebaseMessaging.getInstance().subscribeToTopic(channel);
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(channel);
                    }
                } catch (Exception e) {

                }
            }
        });
        thread.start();
    }

    /**
     * Each getter returns the value Remote Config reports for the key. If the call throws, it
     * returns a zero-like default: an empty string, false or 0.
     */
    static String getRemoteString(String key) {
        try {
            return FirebaseRemoteConfig.getInstance().getString(key);
        } catch (Exception exception) {

        }

        return "";
    }

    static boolean getRemoteBoolean(String key) {
        try {
            return FirebaseRemoteConfig.getInstance().getBoolean(key);
        } catch (Exception exception) {

        }

        return false;
    }

    static double getRemoteDouble(String key) {
        try {
            return FirebaseRemoteConfig.getInstance().getDouble(key);
        } catch (Exception exception) {

        }

        return 0;
    }

    static long getRemoteLong(String key) {
        try {
            return FirebaseRemoteConfig.getInstance().getLong(key);
        } catch (Exception exception) {

        }

        return 0;
    }
}
