package com.fyber.inneractive.sdk.flow;

/** The content an ad view shows. */
public class o {
    /** The ad unit's config (a config.a0). */
    public Object d;

    /** Releases what the content holds. */
    public void a() {
        d = null;
    }
}
