package com.google.ana;

import android.app.Application;

/**
 * The place for one more analytics SDK that a build may carry. This build carries none, so it is
 * never enabled and init has nothing to start.
 */
public class ExtraSdkHelper {
    public static boolean isEnabled() {
        // Always false, so callers that check isEnabled first never reach init.
        return false;
    }

    public static void init(Application app) {
    }
}
