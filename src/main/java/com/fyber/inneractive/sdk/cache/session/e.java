package com.fyber.inneractive.sdk.cache.session;

/** The counters of one display type. */
public class e {
    /** Impressions. */
    public int a;
    /** Clicks. */
    public int b;
    /** Completions. */
    public int c;
}
