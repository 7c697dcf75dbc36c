package com.zenbevio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

/**
 * Device services the game calls through NativeManager: links, vibration and the device id.
 */
public class PSNative {
    /**
     * Every method reads it, so init must run before any of them.
     */
    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void openURL(String url) {
        try {
            sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // Reached when no app can open the url, e.g. with no browser. The error is only
            // printed.
            e.printStackTrace();
        }
    }

    public static void vibrate(int ms) {
        Vibrator vibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(ms);
        }
    }

    /** The device's own id (ANDROID_ID), "" when it has none. */
    public static String getOpenUDID() {
        String id = Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // On Android 8 and up the value differs per app signing key and user.
        return id == null ? "" : id;
    }
}
