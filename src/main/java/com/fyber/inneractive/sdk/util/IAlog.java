package com.fyber.inneractive.sdk.util;

import android.util.Log;

/** The SDK's log. */
public class IAlog {
    private static final String TAG = "Inneractive";

    public static void e(String format, Object... args) {
        // Messages are format strings, so a literal percent sign must be written as %%.
        Log.e(TAG, String.format(format, args));
    }

    /** A prefix naming the object a message is about, e.g. "b@1a2b3c: ". */
    public static String prefix(Object object) {
        if (object == null) {
            // A null object gives no prefix, and the message starts straight away.
            return "";
        }
        return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object)) + ": ";
    }
}
