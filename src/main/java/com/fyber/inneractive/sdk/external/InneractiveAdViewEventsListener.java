package com.fyber.inneractive.sdk.external;

/** The publisher's listener of an ad view's events. */
public interface InneractiveAdViewEventsListener {
    /**
     * When reached through renderAd, spot is not null, because renderAd checks it first.
     */
    void onAdImpression(Object spot);
}
