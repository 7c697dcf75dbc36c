package com.zenbevio.csharp;

import android.app.Activity;
import android.util.Log;

/**
 * Bridge to the lock-screen module. No lock-screen module ships with this build, so it only
 * notes the activity it was created with.
 */
public class LockScreenBride {
    /**
     * Null until onActivityCreate runs; each call replaces it.
     */
    public static Activity activity;

    public static void onActivityCreate(Activity created) {
        activity = created;
        Log.i("LockScreenBride", "no lock-screen module in this build");
    }
}
