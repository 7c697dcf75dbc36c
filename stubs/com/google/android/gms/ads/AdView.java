// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView), which is not served
// whole here: a plain FrameLayout holding its ad size; destroy drops its child views and the size.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void destroy() {
        removeAllViews();
        adSize = null;
    }
}
