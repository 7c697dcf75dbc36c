package com.fyber.inneractive.sdk.dv.banner;

import com.fyber.inneractive.sdk.dv.DvAd;
import com.fyber.inneractive.sdk.dv.DvContent;
import com.fyber.inneractive.sdk.interfaces.AdRenderer;
import com.google.android.gms.ads.AdView;

/** Content of a dv banner: its ad view and the ad. */
public class DvBannerContent extends DvContent {
    /**
     * The view renderAd adds to the container; while it is null, renderAd attaches nothing.
     */
    public AdView adView;
    /** The renderer that shows this content. */
    public AdRenderer renderer;
    /** The impression is pending until the first render reports it. */
    public boolean impressionPending = true;
    public DvAd ad;

    @Override
    public void release() {
        super.release();
        // impressionPending is not reset, so released content does not report its impression
        // again.
        adView = null;
        renderer = null;
        ad = null;
    }
}
