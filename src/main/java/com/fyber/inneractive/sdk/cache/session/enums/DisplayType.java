package com.fyber.inneractive.sdk.cache.session.enums;

/** The display types the session keeps counters for. */
public enum DisplayType {
    /**
     * SessionCounters makes one counter set per constant; a new constant adds a JSON key.
     */
    BANNER_DISPLAY,
    RECTANGLE_DISPLAY
}
