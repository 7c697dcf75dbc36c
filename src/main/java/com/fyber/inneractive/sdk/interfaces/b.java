package com.fyber.inneractive.sdk.interfaces;

import android.view.View;
import android.view.ViewGroup;

/** Renders an ad view into a container. */
public interface b {
    void a();

    /** Renders the ad into the container. */
    void a(ViewGroup viewGroup);

    void destroy();

    /** Width of the ad in pixels, 0 if unknown. */
    int f();

    /** Height of the ad in pixels, 0 if unknown. */
    int p();

    /** Detaches the ad from its container. */
    void u();

    void n();

    void a(int i);

    void r();

    /** Whether the ad is rendered into this view. */
    boolean a(View view);

    /** The container the ad is rendered into. */
    View y();
}
