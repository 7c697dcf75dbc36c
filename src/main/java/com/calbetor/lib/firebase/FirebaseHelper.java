/*
 * Public entry point that forwards to FirebaseBridge only when the matching Firebase class can be
 * loaded, and returns the same zero-like defaults otherwise. init runs only in the process named
 * after the package. The one-argument setPushStatus builds a topic name from the device's UTC
 * offset in whole hours.
 */
package com.calbetor.lib.firebase;

import android.content.Context;

import com.calbetor.lib.base.Tools;

import java.util.Calendar;

public class FirebaseHelper {
    public static void init(Context context) {
        String processName = context.getPackageName();
        // Tools.inProcess is given the package name, which is the name of an app's default
        // process, so the app's other processes skip Firebase setup.
        if (!Tools.inProcess(context, processName)) {
            return;
        }

        if (FirebaseBridge.support()) {
            FirebaseBridge.init(context);
        }
    }

    public static void setPushStatus(boolean open) {
        // Example: at UTC+5:30, getGMT() is 5 and the topic is daily1_5. At UTC-3:30 it becomes
        // daily1_-3.
        String channel = "daily1_" + getGMT();
        setPushStatus(open, channel);
    }

    public static void setPushStatus(final boolean open, final String channel) {
        if (FirebaseBridge.supportMessaging()) {
            FirebaseBridge.setPushStatus(open, channel);
        }
    }

    public static String getRemoteString(String key) {
        if (FirebaseBridge.supportRemoteConfig()) {
            return FirebaseBridge.getRemoteString(key);
        }

        return "";
    }

    public static boolean getRemoteBoolean(String key) {
        if (FirebaseBridge.supportRemoteConfig()) {
            return FirebaseBridge.getRemoteBoolean(key);
        }

        return false;
    }

    public static double getRemoteDouble(String key) {
        if (FirebaseBridge.supportRemoteConfig()) {
            return FirebaseBridge.getRemoteDouble(key);
        }

        return 0;
    }

    public static long getRemoteLong(String key) {
        if (FirebaseBridge.supportRemoteConfig()) {
            return FirebaseBridge.getRemoteLong(key);
        }

        return 0;
    }

    public static int getGMT() {
        int zoneSeconds = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            // getOffset(0L) takes the zone's offset at the epoch, so any daylight saving now in
            // effect is not counted. The millisecond result is then turned into seconds.
            zoneSeconds = calendar.getTimeZone().getOffset(0L);
            zoneSeconds /= 1000;
        } catch (Exception e) {

        }

        // Integer division truncates toward zero. For example, 19800 s gives 5 and -12600 s gives
        // -3; if anything throws, the result is 0.
        return zoneSeconds / 3600;
    }
}
