package com.fyber.inneractive.sdk.flow;

import com.fyber.inneractive.sdk.config.UnitConfig;

/** The content an ad view shows. */
public class AdContent {
    /** The ad unit's config. */
    public UnitConfig unitConfig;

    /** Releases what the content holds. */
    public void release() {
        // Subclasses call super.release so the config is cleared too; reportImpression counts
        // nothing once it is null.
        unitConfig = null;
    }
}
