// Stand-in for Google's User Messaging Platform (com.google.android.ump.ConsentInformation): the
// library is not served. There is no consent server here: the update answers with the status a run
// sets in the system property "ump.consent_status" (UNKNOWN, NOT_REQUIRED, REQUIRED or OBTAINED),
// and fails with a FormError when none is set, as the real one does when it cannot reach its server.
package com.google.android.ump;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

public class ConsentInformation {
    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final List<String> NAMES = Arrays.asList("UNKNOWN", "NOT_REQUIRED", "REQUIRED", "OBTAINED");

    int status = ConsentStatus.UNKNOWN;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        int set = NAMES.indexOf(String.valueOf(System.getProperty("ump.consent_status")));
        if (set < 0) {
            failure.onConsentInfoUpdateFailure(new FormError(1, "no consent status set (ump.consent_status)"));
            return;
        }
        status = set;
        success.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return status;
    }

    public void reset() {
        status = ConsentStatus.UNKNOWN;
    }
}
