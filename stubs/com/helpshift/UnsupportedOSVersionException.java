// Stand-in for Helpshift's com.helpshift.UnsupportedOSVersionException (Helpshift is not served):
// thrown by Helpshift.install on an Android version the SDK does not support.
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
