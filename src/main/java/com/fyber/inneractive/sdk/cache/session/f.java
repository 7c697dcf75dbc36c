package com.fyber.inneractive.sdk.cache.session;

import com.fyber.inneractive.sdk.cache.session.enums.b;

import java.util.EnumMap;
import java.util.Map;

/** The session's counters, one set per display type; a new instance starts them all at zero. */
public class f {
    public final Map<b, e> a = new EnumMap<>(b.class);

    public f() {
        for (b displayType : b.values()) {
            a.put(displayType, new e());
        }
    }
}
