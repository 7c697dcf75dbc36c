// Stand-in for the Helpshift support SDK (com.helpshift.Helpshift; its current API is not served):
// the members the app calls. There is no support server here: install keeps the keys, login the
// user, each conversation or FAQ screen asked for is recorded in `shown` (and logged), and the
// unread count, with no agent to reply, is 0, answered later on the main thread like the SDK's.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Helpshift {
    private static final String TAG = "Helpshift";
    /** Each screen shown, as "conversation" or "faqs" with the config it was given, oldest first. */
    public static final List<Map.Entry<String, Map<String, Object>>> shown = Collections.synchronizedList(new ArrayList<>());
    private static String apiKey;
    private static Map<String, String> user = new HashMap<>();
    private static HelpshiftEventsListener listener;

    public static void install(Application application, String key, String domain, Map<String, Object> config)
            throws UnsupportedOSVersionException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new UnsupportedOSVersionException("Android " + Build.VERSION.SDK_INT);
        }
        apiKey = key;
    }

    public static void login(Map<String, String> userData) {
        user = new HashMap<>(userData);
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        show("conversation", config);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        show("faqs", config);
    }

    public static void requestUnreadMessageCount(final boolean fromServer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("count", 0);
                    data.put("fromCache", !fromServer);
                    listener.onEventOccurred("receivedUnreadMessageCount", data);
                }
            }
        });
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener eventsListener) {
        listener = eventsListener;
    }

    private static void show(String screen, Map<String, Object> config) {
        if (apiKey == null) {
            Log.e(TAG, "install was not called: " + screen + " not shown");
            return;
        }
        shown.add(new AbstractMap.SimpleEntry<>(screen, config));
        Log.i(TAG, screen + " for " + user + ": " + config);
    }
}
