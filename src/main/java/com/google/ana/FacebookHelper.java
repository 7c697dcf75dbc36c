package com.google.ana;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.Tools;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Facebook app events through the Facebook SDK (facebook-core). The app id and client token come
 * from the manifest's com.facebook.sdk.* meta-data; callers check isEnabled() first.
 */
public class FacebookHelper {
    private static AppEventsLogger logger;

    public static boolean isEnabled() {
        // Decided by looking up the SDK class by name, so a build without facebook-core skips
        // every call.
        return Tools.canGetClass("com.facebook.FacebookSdk");
    }

    public static void init(Application app) {
        // This only initializes the SDK; the log calls below drop events until initWithContext
        // sets the logger.
        FacebookSdk.sdkInitialize(app);
    }

    /** The logger every event goes through, and the app's activation (install and session) event. */
    public static void initWithContext(Application app) {
        logger = AppEventsLogger.newLogger(app);
        AppEventsLogger.activateApp(app);
    }

    public static void setUserId(String userId) {
        // This has no logger check, so it runs even before initWithContext.
        AppEventsLogger.setUserID(userId);
    }

    public static void logEvent(String eventName, Bundle bundle) {
        if (logger != null) {
            logger.logEvent(eventName, bundle);
        }
    }

    public static void logEvent(String eventName, double valueToSum, Bundle bundle) {
        if (logger != null) {
            logger.logEvent(eventName, valueToSum, bundle);
        }
    }

    /**
     * Dropped without notice while the logger is null.
     */
    public static void logPurchase(BigDecimal amount, Currency currency, Bundle bundle) {
        if (logger != null) {
            logger.logPurchase(amount, currency, bundle);
        }
    }

    /** The install's deferred deep link; the listener is called only when there is one. */
    public static void requestDeepLink(Context context, final OnCallBackListener listener) {
        // The answer comes later through the handler; listener must not be null, because it is
        // called without a check.
        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData data) {
                if (data != null && data.getTargetUri() != null) {
                    listener.onCallBack(data.getTargetUri().toString());
                }
            }
        });
    }

    /** Events after this are dropped until initWithContext runs again. */
    public static void destroy() {
        // This does not undo sdkInitialize or activateApp.
        logger = null;
    }
}
