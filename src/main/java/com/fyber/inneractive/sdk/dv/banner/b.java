package com.fyber.inneractive.sdk.dv.banner;

import android.view.View;
import android.view.ViewGroup;

import com.fyber.inneractive.sdk.config.a0;
import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.dv.f;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.flow.o;
import com.fyber.inneractive.sdk.flow.p;
import com.fyber.inneractive.sdk.util.IAlog;
import com.fyber.inneractive.sdk.util.n;
import com.google.android.gms.ads.AdView;

public class b extends p<a_2, InneractiveAdViewEventsListener> implements com.fyber.inneractive.sdk.interfaces.b {

    public ViewGroup l;

    @Override
    public void a() {
    }

    @Override
    public void a(ViewGroup viewGroup) {
        // The spot must be set first; without it nothing is attached.
        if (a_6 == null) {
            IAlog.e("%sYou must set the spot to render before calling renderAd", IAlog.a(this));
        } else if (viewGroup != null) {
            o content = b_3;
            if (content != null) {
                a_2 bannerContent = (a_2) content;
                if (bannerContent.i != null) {
                    bannerContent.h = this;
                    // The pending impression is reported once on first render, then the flag is
                    // cleared so re-rendering does not count it again.
                    if (bannerContent.j) {
                        w();
                        ((a_2) b_3).j = false;
                    }
                    // Remembered so destroy, u and the view checks can find and empty the
                    // container.
                    l = viewGroup;
                    viewGroup.addView((View) ((a_2) b_3).i);
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Destroys the ad view before releasing content, then detaches it from the container.
        o content = b_3;
        if (content != null) {
            a_2 bannerContent = (a_2) content;
            if (bannerContent.i != null) {
                ((AdView) bannerContent.i).destroy();
            }
            b_3.a();
        }
        if (l != null) {
            l.removeAllViews();
            l = null;
        }
        super.destroy();
    }

    /**
     * Returns 0 when no ad view or size is available; the size is converted through n.b.
     */
    @Override
    public int f() {
        o content = b_3;
        if (content != null) {
            a_2 bannerContent = (a_2) content;
            if (bannerContent.i != null && ((AdView) bannerContent.i).getAdSize() != null) {
                return n.b(((AdView) ((a_2) b_3).i).getAdSize().getWidth());
            }
        }
        return 0;
    }

    @Override
    public int p() {
        o content = b_3;
        if (content != null) {
            a_2 bannerContent = (a_2) content;
            if (bannerContent.i != null && ((AdView) bannerContent.i).getAdSize() != null) {
                return n.b(((AdView) ((a_2) b_3).i).getAdSize().getHeight());
            }
        }
        return 0;
    }

    @Override
    public void u() {
        if (l != null) {
            l.removeAllViews();
            l = null;
        }
    }

    @Override
    public void n() {
    }

    // Reports the impression, tagged as rectangle or banner display
    public void w() {
        E();
        o content = b_3;
        if (content != null) {
            f dvAd = (f) ((a_2) content).b_3;
            if (dvAd != null) {
                b((f) ((a_2) b_3).b_3);
                o current = b_3;
                // Impression is counted only when the unit config is present; MRECT units are
                // recorded as rectangle display, all others as banner.
                if (current.d != null && ((a0) current.d).c != null) {
                    a(com.fyber.inneractive.sdk.cache.session.enums.a_2.IMPRESSION,
                            ((a0) current.d).c.b == UnitDisplayType.MRECT
                                    ? com.fyber.inneractive.sdk.cache.session.enums.b.RECTANGLE_DISPLAY
                                    : com.fyber.inneractive.sdk.cache.session.enums.b.BANNER_DISPLAY);
                }
            }
        }
    }

    @Override
    public boolean a(o content) {
        // Only content from the dv package type is accepted.
        return content instanceof com.fyber.inneractive.sdk.dv.a_2;
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void r() {
    }

    @Override
    public boolean a(View view) {
        // True only for the exact container this ad was rendered into.
        ViewGroup viewGroup = l;
        return viewGroup != null && viewGroup.equals(view);
    }

    @Override
    public View y() {
        return l;
    }
}
