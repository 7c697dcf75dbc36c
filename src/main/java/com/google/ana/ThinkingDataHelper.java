package com.google.ana;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.NetWorkListener;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ThinkingData event collection done here: every event and user-property
 * change is posted as one JSON object to the server url given to initialize, through NetWorkHelper.
 * The distinct id, account id and public properties are kept in the "thinking_data" preferences;
 * the public properties are added to every event.
 */
public class ThinkingDataHelper {
    /**
     * Every method that touches held is synchronized on the class, so the class lock guards the
     * held list.
     */
    private static final String TAG = "ThinkingData";
    private static final String PREFS = "thinking_data";

    private static Context context;
    private static String appId;
    private static String serverUrl;
    private static boolean debug;
    private static String accountId = "";
    private static JSONObject publicProperties = new JSONObject();
    /** Between onPause and onResume events are held here, then sent in order. */
    private static boolean paused;
    private static final List<JSONObject> held = new ArrayList<>();

    public static void init(Application app) {
        // Sets only the context; send posts nothing until initialize gives a server url.
        context = app.getApplicationContext();
    }

    public static synchronized void initialize(Activity activity, String id, String url, boolean isDebug) {
        context = activity.getApplicationContext();
        appId = id;
        serverUrl = url;
        debug = isDebug;
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(context, PREFS);
        // The account id and the public properties come back from preferences, so they last across
        // app restarts.
        accountId = prefs.get("account_id", "");
        try {
            // A stored value that is not valid JSON starts an empty set, and init does not fail.
            publicProperties = new JSONObject(prefs.get("public_properties", "{}"));
        } catch (JSONException e) {
            publicProperties = new JSONObject();
        }
    }

    /** jsonString may be null or empty; its properties go over the public ones of the same name. */
    public static synchronized void track(String name, String jsonString) {
        try {
            // The public properties are copied through a string so event properties never change
            // the shared set. Public {"level":3} with jsonString {"level":5,"mode":"a"} gives
            // {"level":5,"mode":"a"}.
            JSONObject properties = new JSONObject(publicProperties.toString());
            if (!TextUtils.isEmpty(jsonString)) {
                putAll(properties, new JSONObject(jsonString));
            }
            send("track", name, properties);
        } catch (JSONException e) {
            // If jsonString is not valid JSON, the whole event is dropped.
            e.printStackTrace();
        }
    }

    public static void setOnceProperties(JSONObject properties) {
        // User property calls carry no event name and no public properties; send drops null
        // properties.
        send("user_setOnce", null, properties);
    }

    public static void setUserProperties(JSONObject properties) {
        send("user_set", null, properties);
    }

    public static void setAddedProperties(JSONObject properties) {
        send("user_add", null, properties);
    }

    public static synchronized void setPublicProperties(Context context, JSONObject properties) {
        try {
            // If putAll throws partway, the keys already copied stay and are saved.
            putAll(publicProperties, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save("public_properties", publicProperties.toString());
    }

    public static synchronized void clearPublicProperty(Context context, String property) {
        // Removing a name that is not there changes nothing, and the set is still saved.
        publicProperties.remove(property);
        save("public_properties", publicProperties.toString());
    }

    public static synchronized void clearPublicProperties(Context context) {
        publicProperties = new JSONObject();
        save("public_properties", "{}");
    }

    /** Later events carry accountId as #account_id beside the distinct id. */
    public static synchronized void identify(Activity activity, String id) {
        // An empty id makes later events go out without #account_id.
        accountId = id;
        save("account_id", id);
    }

    /** A random id made on first use and kept across starts. */
    public static synchronized String getDistinctId(Context context) {
        // Synchronized, so two first calls cannot make and save two different ids.
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(context, PREFS);
        String distinctId = prefs.get("distinct_id", "");
        if (TextUtils.isEmpty(distinctId)) {
            distinctId = UUID.randomUUID().toString();
            prefs.put("distinct_id", distinctId);
            prefs.commit();
        }
        return distinctId;
    }

    /** The device and app properties as a JSON string. */
    public static String getPresetProperties() {
        JSONObject preset = new JSONObject();
        try {
            preset.put("#os", "Android");
            preset.put("#os_version", Build.VERSION.RELEASE);
            preset.put("#manufacturer", Build.MANUFACTURER);
            preset.put("#device_model", Build.MODEL);
            preset.put("#system_language", Tools.getSysLanguage());
            if (context != null) {
                preset.put("#bundle_id", context.getPackageName());
                // The bundle id and app version are added only after init or initialize has set
                // the context.
                preset.put("#app_version", Tools.getGameVersionCode(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return preset.toString();
    }

    public static synchronized void onPause() {
        paused = true;
    }

    public static synchronized void onResume() {
        paused = false;
        // Held events are posted in the order they were made.
        for (JSONObject event : held) {
            post(event);
        }
        held.clear();
    }

    /** Stops sending until initialize is called again; what is held is dropped. */
    public static synchronized void destroy() {
        // Clearing serverUrl makes send return early; paused is left as it was.
        serverUrl = null;
        held.clear();
    }

    private static synchronized void send(String type, String eventName, JSONObject properties) {
        // With no url (before initialize or after destroy), or with null properties, the event is
        // dropped and not held.
        if (TextUtils.isEmpty(serverUrl) || properties == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("#app_id", appId);
            event.put("#type", type);
            if (eventName != null) {
                event.put("#event_name", eventName);
            }
            // The time is taken when the event is made, so held events keep it. It uses the
            // device's default time zone and has no zone offset.
            event.put("#time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
            event.put("#distinct_id", getDistinctId(context));
            if (!TextUtils.isEmpty(accountId)) {
                event.put("#account_id", accountId);
            }
            event.put("properties", properties);
            // Held events live only in memory and are lost if the process ends before onResume.
            if (paused) {
                held.add(event);
            } else {
                post(event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void post(final JSONObject event) {
        if (debug) {
            Log.d(TAG, event.toString());
        }
        NetWorkHelper.makeHttpPostRequest(context, serverUrl, event, new NetWorkListener() {
            @Override
            public void onRequestSuccess(String data) {
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                // A failed post is only logged; the event is not retried or held again.
                Log.w(TAG, "not sent (" + code + "): " + msg);
            }
        });
    }

    private static void putAll(JSONObject into, JSONObject from) throws JSONException {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String key = it.next();
            // Keys from "from" replace keys of the same name in "into".
            into.put(key, from.get(key));
        }
    }

    private static void save(String key, String value) {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(context, PREFS);
        prefs.put(key, value);
        prefs.commit();
    }
}
