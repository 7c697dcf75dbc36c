package com.fyber.inneractive.sdk.interfaces;

import android.view.View;
import android.view.ViewGroup;

/** Renders an ad view into a container. */
public interface AdRenderer {
    void a();

    /** Renders the ad into the container. */
    void renderAd(ViewGroup viewGroup);

    void destroy();

    /** Width of the ad in pixels, 0 if unknown. */
    int getAdWidth();

    /** Height of the ad in pixels, 0 if unknown. */
    int getAdHeight();

    /** Detaches the ad from its container. */
    void detach();

    void n();

    void a(int i);

    void r();

    /** Whether the ad is rendered into this view. */
    boolean isRenderedInto(View view);

    /** The container the ad is rendered into. */
    View getContainer();
}
