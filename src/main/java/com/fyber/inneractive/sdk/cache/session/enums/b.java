package com.fyber.inneractive.sdk.cache.session.enums;

/** The display types the session keeps counters for. */
public enum b {
    BANNER_DISPLAY,
    RECTANGLE_DISPLAY
}
