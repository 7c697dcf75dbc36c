// Stand-in for the Moloco SDK's logger (com.moloco.sdk.internal.MolocoLogger): the SDK is not served
// here. It writes to the Android log.
package com.moloco.sdk.internal

import android.util.Log

object MolocoLogger {
    /** Logs an adapter line when [forceLogging] is set or the "Moloco" tag is loggable at debug. */
    fun adapter(tag: String, forceLogging: Boolean, msg: String) {
        if (forceLogging || Log.isLoggable("Moloco", Log.DEBUG)) Log.d(tag, msg)
    }
}
