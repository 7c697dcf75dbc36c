package com.fyber.inneractive.sdk.cache.session.enums;

/** The events the session counts; NEW_SESSION starts the counters afresh. */
public enum SessionEvent {
    /**
     * Only IMPRESSION, CLICK and COMPLETION change a counter.
     */
    NEW_SESSION,
    IMPRESSION,
    CLICK,
    COMPLETION
}
