/*
 * Drives the Google User Messaging Platform consent flow. UpdateInfo requests a consent info
 * update, and on success hands off to loadForm, which shows the consent form if one is required.
 * The ConsentInformation fetched there is kept in a static field that isShowForm and resetForm
 * read, so both do nothing until UpdateInfo has run. Every outcome, whether the form finishes, an
 * error occurs or an exception is thrown, ends with a call to the callback's a method when a
 * callback is given.
 */
package com.custom.policy;

import android.app.Activity;

import com.facebook.internal.k;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class GoogleCMP {
    public static ConsentInformation consentInformation;

    public static void UpdateInfo(Activity activity, k callback) {
        try {
            // The under-age tag is set to false, so the request is made for a user who is not
            // under the age of consent.
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            consentInformation.requestConsentInfoUpdate(activity, params,
                    () -> loadForm(activity, callback), formError -> {
                        if (callback != null) {
                            callback.a();
                        }
                    });
        } catch (Exception e) {
            if (callback != null) {
                callback.a();
            }
        }
    }

    public static boolean isShowForm() {
        // True only when a status has been fetched and it is REQUIRED or OBTAINED; a null field,
        // UNKNOWN or NOT_REQUIRED all give false.
        return !(consentInformation == null || (consentInformation.getConsentStatus() !=
                ConsentInformation.ConsentStatus.REQUIRED && consentInformation.getConsentStatus() !=
                ConsentInformation.ConsentStatus.OBTAINED));
    }

    public static void loadForm(Activity activity, k callback) {
        try {
            // The listener runs when the form is dismissed, when no form is needed, or when
            // loading fails, so the callback fires in each case and the error is not inspected.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                    loadAndShowError -> {
                        if (callback != null) {
                            callback.a();
                        }
                    });
        } catch (Exception e) {
            if (callback != null) {
                callback.a();
            }
        }
    }

    public static void resetForm() {
        if (consentInformation != null) {
            // Clears the consent state stored by the SDK, while the static field keeps pointing at
            // the same instance.
            consentInformation.reset();
        }
    }
}
