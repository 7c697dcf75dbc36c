package com.fyber.inneractive.sdk.cache.session;

import com.fyber.inneractive.sdk.cache.session.enums.DisplayType;
import com.fyber.inneractive.sdk.util.IAlog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The ad session: its counters, the lock they are changed under and the listener of each save. */
public class Session {
    /** The SDK's session, which the ad views count their events into. */
    public static final Session INSTANCE = new Session();

    public SessionCounters counters = new SessionCounters();
    /**
     * Guards the counters, their replacement and each save.
     */
    public final Object lock = new Object();
    public SaveListener saveListener;

    /** Told after each counted event whether the session file was written, with the saved JSON. */
    public interface SaveListener {
        void onSaved(Session session, boolean saved, JSONObject json);
    }

    /** The session as JSON: per display type name, its impressions, clicks and completions. */
    public static JSONObject toJson(Session session) {
        // Example: {"BANNER_DISPLAY":{"impressions":2,"clicks":1,"completions":0},
        // "RECTANGLE_DISPLAY":{...}}.
        JSONObject json = new JSONObject();
        try {
            // Callers hold lock, as SessionEventTask does, so counts cannot change mid-write.
            for (Map.Entry<DisplayType, DisplayCounters> entry : session.counters.byDisplayType.entrySet()) {
                JSONObject counters = new JSONObject();
                counters.put("impressions", entry.getValue().impressions);
                counters.put("clicks", entry.getValue().clicks);
                counters.put("completions", entry.getValue().completions);
                json.put(entry.getKey().name(), counters);
            }
        } catch (JSONException ex) {
            IAlog.e("%sfailed to write the session as JSON: %s", IAlog.prefix(session), ex);
        }
        return json;
    }
}
