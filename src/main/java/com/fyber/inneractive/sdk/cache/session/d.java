package com.fyber.inneractive.sdk.cache.session;

import com.fyber.inneractive.sdk.util.IAlog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The ad session: its counters, the lock they are changed under and the listener of each save. */
public class d {
    /** The SDK's session, which the ad views count their events into. */
    public static final d b = new d();

    public f a = new f();
    public final Object c = new Object();
    public a_2 e;

    /** Told after each counted event whether the session file was written, with the saved JSON. */
    public interface a_2 {
        void a(d session, boolean saved, JSONObject json);
    }

    /** The session as JSON: per display type name, its impressions, clicks and completions. */
    public static JSONObject a(d session) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<com.fyber.inneractive.sdk.cache.session.enums.b, e> entry : session.a.a.entrySet()) {
                JSONObject counters = new JSONObject();
                counters.put("impressions", entry.getValue().a);
                counters.put("clicks", entry.getValue().b);
                counters.put("completions", entry.getValue().c);
                json.put(entry.getKey().name(), counters);
            }
        } catch (JSONException ex) {
            IAlog.e("%sfailed to write the session as JSON: %s", IAlog.a(session), ex);
        }
        return json;
    }
}
