package com.fyber.inneractive.sdk.dv.banner;

import com.fyber.inneractive.sdk.dv.f;
import com.fyber.inneractive.sdk.interfaces.b;
import com.google.android.gms.ads.AdView;

/** Content of a dv banner: its ad view and the ad. */
public class a_2 extends com.fyber.inneractive.sdk.dv.a_2 {
    public AdView i;
    /** The renderer that shows this content. */
    public b h;
    /** The impression is pending until the first render reports it. */
    public boolean j = true;
    public f b_3;

    @Override
    public void a() {
        super.a();
        i = null;
        h = null;
        b_3 = null;
    }
}
