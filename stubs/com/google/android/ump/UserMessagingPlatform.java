// Stand-in for Google's User Messaging Platform (com.google.android.ump.UserMessagingPlatform): the
// library is not served. One ConsentInformation per process; the consent form has no screen here:
// when consent is REQUIRED it records the player's consent as OBTAINED, then calls back (no error).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

import java.util.Objects;

public class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Objects.requireNonNull(context, "context");
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        if (info.status == ConsentInformation.ConsentStatus.REQUIRED) {
            info.status = ConsentInformation.ConsentStatus.OBTAINED;
        }
        listener.onConsentFormDismissed(null);
    }
}
