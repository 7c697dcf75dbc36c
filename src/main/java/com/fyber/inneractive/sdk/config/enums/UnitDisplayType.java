package com.fyber.inneractive.sdk.config.enums;

/** How an ad unit is displayed. */
public enum UnitDisplayType {
    /**
     * Separate from DisplayType, which keys the session counters.
     */
    BANNER,
    MRECT
}
