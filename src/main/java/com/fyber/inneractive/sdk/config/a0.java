package com.fyber.inneractive.sdk.config;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;

/** An ad unit's config. */
public class a0 {
    public a c;

    /** The unit's display settings. */
    public static class a {
        public UnitDisplayType b;
    }
}
