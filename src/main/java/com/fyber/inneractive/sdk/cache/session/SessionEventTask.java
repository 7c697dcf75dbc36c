package com.fyber.inneractive.sdk.cache.session;

import com.fyber.inneractive.sdk.cache.session.enums.DisplayType;
import com.fyber.inneractive.sdk.cache.session.enums.SessionEvent;
import com.fyber.inneractive.sdk.util.SdkUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * One session event: counts it, saves the session file and tells the save listener, all on the
 * thread that runs it.
 */
public class SessionEventTask implements Runnable {
    public final Session session;
    public final SessionEvent event;
    public final DisplayType displayType;

    public SessionEventTask(Session session, SessionEvent event, DisplayType displayType) {
        this.session = session;
        this.event = event;
        this.displayType = displayType;
    }

    @Override
    public void run() {
        // Counter updates, the file write and the listener call happen under the session lock, so
        // concurrent events are serialised.
        synchronized (this.session.lock) {
            // A NEW_SESSION event replaces all counters with a fresh set instead of counting.
            if (this.event != SessionEvent.NEW_SESSION) {
                // A null displayType finds no counters, since the EnumMap holds no null key.
                DisplayCounters counters = this.session.counters.byDisplayType.get(this.displayType);
                // Display types without counters are ignored, but the session is still saved.
                if (counters != null) {
                    switch (this.event) {
                        case CLICK:
                            counters.clicks++;
                            break;
                        case COMPLETION:
                            counters.completions++;
                            break;
                        case IMPRESSION:
                            counters.impressions++;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Code still holding the old counters object keeps the stale counts.
                this.session.counters = new SessionCounters();
            }
            // Built under the lock, so the JSON matches what the file gets.
            JSONObject json = Session.toJson(this.session);
            boolean saved = false;
            try {
                // Stays false if encoding fails; the listener is told whether the write succeeded.
                saved = SdkUtil.writeFile("session_details.json", SdkUtil.sdkDir, json.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException unused) {
            }
            Session.SaveListener listener = this.session.saveListener;
            if (listener != null) {
                // The listener runs holding the lock, so it must not wait on another
                // SessionEventTask.
                listener.onSaved(this.session, saved, json);
            }
        }
    }
}
