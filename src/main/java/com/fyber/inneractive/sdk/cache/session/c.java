package com.fyber.inneractive.sdk.cache.session;

import com.fyber.inneractive.sdk.util.n;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class c implements Runnable {
    public final d c;
    public final com.fyber.inneractive.sdk.cache.session.enums.a_2 a_6;
    public final com.fyber.inneractive.sdk.cache.session.enums.b b;

    public c(d session, com.fyber.inneractive.sdk.cache.session.enums.a_2 event,
            com.fyber.inneractive.sdk.cache.session.enums.b displayType) {
        this.c = session;
        this.a_6 = event;
        this.b = displayType;
    }

    @Override
    public void run() {
        // Counter updates, the file write and the listener call happen under the session lock, so
        // concurrent events are serialised.
        synchronized (this.c.c) {
            // A NEW_SESSION event replaces all counters with a fresh set instead of counting.
            if (this.a_6 != com.fyber.inneractive.sdk.cache.session.enums.a_2.NEW_SESSION) {
                f sessionData = this.c.a;
                com.fyber.inneractive.sdk.cache.session.enums.b displayType = this.b;
                e counters = sessionData.a.get(displayType);
                // Display types without counters are ignored, but the session is still saved.
                if (counters != null) {
                    switch (this.a_6) {
                        case CLICK:
                            counters.b++;
                            break;
                        case COMPLETION:
                            counters.c++;
                            break;
                        case IMPRESSION:
                            counters.a++;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                this.c.a = new f();
            }
            JSONObject json = d.a(this.c);
            boolean z = false;
            try {
                // Stays false if encoding fails; the listener is told whether the write succeeded.
                z = n.a("session_details.json", n.a, json.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException unused) {
            }
            d session = this.c;
            d.a_2 listener = session.e;
            if (listener != null) {
                listener.a(session, z, json);
            }
        }
    }
}
