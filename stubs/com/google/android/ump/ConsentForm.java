// Stand-in for Google's User Messaging Platform (com.google.android.ump.ConsentForm): the library
// is not served. Only the dismissed listener that UserMessagingPlatform answers is needed.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
