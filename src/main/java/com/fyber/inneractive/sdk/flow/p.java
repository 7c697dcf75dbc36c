package com.fyber.inneractive.sdk.flow;

import com.fyber.inneractive.sdk.cache.session.c;
import com.fyber.inneractive.sdk.cache.session.d;
import com.fyber.inneractive.sdk.cache.session.enums.a_2;
import com.fyber.inneractive.sdk.cache.session.enums.b;
import com.fyber.inneractive.sdk.dv.f;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;

/** The base of an ad view: the spot it renders for, its content and its listener. */
public abstract class p<T extends o, L extends InneractiveAdViewEventsListener> {
    /** The spot to render; must be set before rendering. */
    public Object a_6;
    public T b_3;
    public L c;
    /** The ad whose impression was reported. */
    public f g;

    /** Whether this ad view can show the content. */
    public abstract boolean a(o content);

    /** Tells the listener of the impression. */
    public void E() {
        L listener = c;
        if (listener != null) {
            listener.onAdImpression(a_6);
        }
    }

    public void b(f ad) {
        g = ad;
    }

    /** Counts the event for the display type in the session, on a thread of its own. */
    public void a(a_2 event, b displayType) {
        new Thread(new c(d.b, event, displayType)).start();
    }

    public void destroy() {
        a_6 = null;
        b_3 = null;
        c = null;
        g = null;
    }
}
