package com.fyber.inneractive.sdk.cache.session;

import com.fyber.inneractive.sdk.cache.session.enums.DisplayType;

import java.util.EnumMap;
import java.util.Map;

/** The session's counters, one set per display type; a new instance starts them all at zero. */
public class SessionCounters {
    /**
     * One entry per DisplayType, filled in the constructor; a null type finds no counters.
     */
    public final Map<DisplayType, DisplayCounters> byDisplayType = new EnumMap<>(DisplayType.class);

    public SessionCounters() {
        for (DisplayType displayType : DisplayType.values()) {
            byDisplayType.put(displayType, new DisplayCounters());
        }
    }
}
