package com.fyber.inneractive.sdk.cache.session.enums;

/** The events the session counts; NEW_SESSION starts the counters afresh. */
public enum a_2 {
    NEW_SESSION,
    IMPRESSION,
    CLICK,
    COMPLETION
}
