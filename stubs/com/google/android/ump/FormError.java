// Stand-in for Google's User Messaging Platform (com.google.android.ump.FormError): the library is
// not served. The error a failed consent update or form hands to its listener.
package com.google.android.ump;

/**
 * Lacks the library's getErrorCode and getMessage.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
