package com.fyber.inneractive.sdk.flow;

import com.fyber.inneractive.sdk.cache.session.Session;
import com.fyber.inneractive.sdk.cache.session.SessionEventTask;
import com.fyber.inneractive.sdk.cache.session.enums.DisplayType;
import com.fyber.inneractive.sdk.cache.session.enums.SessionEvent;
import com.fyber.inneractive.sdk.dv.DvAd;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;

/** The base of an ad view: the spot it renders for, its content and its listener. */
public abstract class AdViewBase<T extends AdContent, L extends InneractiveAdViewEventsListener> {
    /** The spot to render; must be set before rendering. */
    public Object spot;
    public T content;
    public L listener;
    /** The ad whose impression was reported. */
    public DvAd impressionAd;

    /** Whether this ad view can show the content. */
    public abstract boolean canShow(AdContent content);

    /** Tells the listener of the impression. */
    public void notifyImpression() {
        if (listener != null) {
            // spot is passed as it stands; destroy sets it to null.
            listener.onAdImpression(spot);
        }
    }

    public void setImpressionAd(DvAd ad) {
        impressionAd = ad;
    }

    /** Counts the event for the display type in the session, on a thread of its own. */
    public void countEvent(SessionEvent event, DisplayType displayType) {
        // Each event gets its own thread so the caller is not held up; events counted this way can
        // finish in any order.
        new Thread(new SessionEventTask(Session.INSTANCE, event, displayType)).start();
    }

    /**
     * Drops the references only; subclasses destroy their own views and release content before
     * calling this.
     */
    public void destroy() {
        spot = null;
        content = null;
        listener = null;
        impressionAd = null;
    }
}
