// Stand-in for the Unity engine's multi-window helper (com.unity3d.player.MultiWindowSupport): it
// keeps whether the activity was last seen in multi-window mode, as the engine does on pause.
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {
    public static boolean lastMultiWindowMode;

    public static void saveMultiWindowMode(Activity activity) {
        lastMultiWindowMode = activity.isInMultiWindowMode();
    }
}
