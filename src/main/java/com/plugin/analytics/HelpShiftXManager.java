/*
 * Static helpers around the Helpshift SDK: install it, log in a user by id, open the conversation
 * or FAQ screens, and ask for the unread-message count. Both show methods first request the
 * advertising id asynchronously through Tools. In the callback they move to the UI thread, build a
 * config map holding the optional custom issue fields plus metadata (advertising id,
 * AnalyticsControl's distinct id and the plugin version), and pass it to Helpshift.
 * Helpshift.install, done in initHelpShift, is what the other calls rely on.
 */
package com.plugin.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.helpshift.Helpshift;
import com.helpshift.HelpshiftEventsListener;
import com.helpshift.UnsupportedOSVersionException;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.Tools;

import java.util.HashMap;
import java.util.Map;

public class HelpShiftXManager {

    public Context mContext;
    private String TAG = "HelpShift";

    /**
     * Lazily created in the synchronized getInstance. Every method here is static, so the instance
     * carries only mContext.
     */
    private volatile static HelpShiftXManager helpShift ;


    private HelpShiftXManager() {
    }

    public static synchronized HelpShiftXManager getInstance() {
        if (helpShift == null ) {
            helpShift = new HelpShiftXManager();
        }
        return helpShift;
    }

    /**
     * The application context is cast to Application and an empty config map is passed.
     * UnsupportedOSVersionException is swallowed, so on such devices Helpshift stays uninstalled
     * and the caller gets no signal.
     */
    public static void initHelpShift(Context context, String apikey, String domain) {
        Map<String, Object> config = new HashMap<>();
        try {
            Helpshift.install((Application) context.getApplicationContext(), apikey, domain, config);
        }catch (UnsupportedOSVersionException ex){

        }
    }

    public static void setHelpShiftUserid(String userId){
        // Login using the required identifiers to Helpshift.
        Map<String, String> loginConfig = new HashMap<String, String>();
        loginConfig.put("userId", userId);

        Helpshift.login(loginConfig);
    }

    public static void showConversation(final Activity activity, final HashMap<String, Object> customIssueFields){
        // The Helpshift screen is opened only after the advertising id arrives. runOnUiThread
        // moves that work to the main thread whatever thread the callback runs on.
        Tools.requestAdvertisingId(activity, new OnCallBackListener() {
            @Override
            public void onCallBack(final String advertisingId) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> config = new HashMap<>();
                        // A null or empty map adds no customIssueFields key, so Helpshift receives
                        // only the metadata.
                        if (customIssueFields != null && !customIssueFields.isEmpty()){
                            config.put("customIssueFields", customIssueFields);
                        }
                        HashMap<String, String> metaData = new HashMap<>();
                        metaData.put("sdk_idfa", advertisingId);
                        metaData.put("sdk_td", AnalyticsControl.getUserDistinctId(activity));
                        metaData.put("sdk_sdk_version", Tools.getPluginVersion(activity));
                        config.put("customMetadata", metaData);
                        Helpshift.showConversation(activity, config);
                    }
                });
            }
        });
    }

    /**
     * Builds the same config as showConversation but opens the FAQ screen.
     */
    public static void showFAQs(final Activity activity, final HashMap<String, Object> customIssueFields){
        Tools.requestAdvertisingId(activity, new OnCallBackListener() {
            @Override
            public void onCallBack(final String advertisingId) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> config = new HashMap<>();
                        if (customIssueFields != null && !customIssueFields.isEmpty()){
                            config.put("customIssueFields", customIssueFields);
                        }
                        HashMap<String, String> metaData = new HashMap<>();
                        metaData.put("sdk_idfa", advertisingId);
                        metaData.put("sdk_td", AnalyticsControl.getUserDistinctId(activity));
                        metaData.put("sdk_sdk_version", Tools.getPluginVersion(activity));
                        config.put("customMetadata", metaData);
                        Helpshift.showFAQs(activity, config);
                    }
                });
            }
        });

    }

    /**
     * The listener set here receives whatever events Helpshift reports after the unread-count
     * request.
     */
    public static void updateAppBadgeCount(HelpshiftEventsListener listener) {
        // Registers the listener before requesting the count, so a quick reply reaches it.
        Helpshift.setHelpshiftEventsListener(listener);
        Helpshift.requestUnreadMessageCount(true);
    }
}
