package com.fyber.inneractive.sdk.cache.session;

/** The counters of one display type. */
public class DisplayCounters {
    /**
     * SessionEventTask raises these under Session.lock.
     */
    public int impressions;
    public int clicks;
    public int completions;
}
