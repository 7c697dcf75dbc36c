package com.fyber.inneractive.sdk.config;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;

/** An ad unit's config. */
public class UnitConfig {
    /**
     * Holds the unit's UnitDisplayType.
     */
    public DisplaySettings displaySettings;

    /** The unit's display settings. */
    public static class DisplaySettings {
        public UnitDisplayType displayType;
    }
}
