package com.fyber.inneractive.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.fyber.inneractive.sdk.cache.session.c;
import com.fyber.inneractive.sdk.cache.session.d;
import com.fyber.inneractive.sdk.cache.session.enums.a_2;
import com.fyber.inneractive.sdk.cache.session.enums.b;
import com.fyber.inneractive.sdk.cache.session.f;
import com.fyber.inneractive.sdk.config.a0;
import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.util.n;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerSessionTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final BlockingQueue<Boolean> saves = new LinkedBlockingQueue<>();
    private final List<Object> impressions = new ArrayList<>();
    private final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        n.a = tmp.getRoot();
        d.b.a = new f();
        d.b.e = (session, saved, json) -> saves.add(saved);
    }

    private com.fyber.inneractive.sdk.dv.banner.b banner(UnitDisplayType type) {
        com.fyber.inneractive.sdk.dv.banner.a_2 content = new com.fyber.inneractive.sdk.dv.banner.a_2();
        content.i = new AdView(RuntimeEnvironment.getApplication());
        content.b_3 = new com.fyber.inneractive.sdk.dv.f();
        a0 config = new a0();
        config.c = new a0.a();
        config.c.b = type;
        content.d = config;
        com.fyber.inneractive.sdk.dv.banner.b ad = new com.fyber.inneractive.sdk.dv.banner.b();
        ad.b_3 = content;
        ad.a_6 = "spot";
        ad.c = (InneractiveAdViewEventsListener) impressions::add;
        return ad;
    }

    /** The next save's counters of a display type, as the session file holds them. */
    private JSONObject saved(b type) throws Exception {
        assertEquals(Boolean.TRUE, saves.poll(5, TimeUnit.SECONDS));
        return new JSONObject(new String(Files.readAllBytes(new File(n.a, "session_details.json").toPath()), "UTF-8"))
                .getJSONObject(type.name());
    }

    @Test
    public void renderAddsTheAdViewAndCountsItsImpressionOnce() throws Exception {
        com.fyber.inneractive.sdk.dv.banner.b rect = banner(UnitDisplayType.MRECT);
        AdView view = rect.b_3.i;
        rect.a(container);
        rect.u();
        rect.a(container);
        assertSame(view, container.getChildAt(0));
        assertEquals(1, impressions.size());
        assertEquals(1, saved(b.RECTANGLE_DISPLAY).getInt("impressions"));

        banner(UnitDisplayType.BANNER).a(new FrameLayout(RuntimeEnvironment.getApplication()));
        JSONObject banner = saved(b.BANNER_DISPLAY);
        assertEquals(1, banner.getInt("impressions"));
        assertEquals(0, banner.getInt("clicks"));
    }

    @Test
    public void renderWithoutSpotAddsNothingAndDestroyEmptiesTheContainer() throws Exception {
        com.fyber.inneractive.sdk.dv.banner.b ad = banner(UnitDisplayType.BANNER);
        ad.a_6 = null;
        ad.a(container);
        assertEquals(0, container.getChildCount());
        assertTrue(impressions.isEmpty());

        ad.a_6 = "spot";
        ad.a(container);
        saved(b.BANNER_DISPLAY); // the counter thread is done before the next test
        assertTrue(ad.a((View) container));
        ad.destroy();
        assertEquals(0, container.getChildCount());
        assertFalse(ad.a((View) container));
    }

    @Test
    public void sessionCountsEachEventAndNewSessionResets() throws Exception {
        new c(d.b, a_2.CLICK, b.BANNER_DISPLAY).run();
        new c(d.b, a_2.COMPLETION, b.BANNER_DISPLAY).run();
        saved(b.BANNER_DISPLAY);
        JSONObject counters = saved(b.BANNER_DISPLAY);
        assertEquals(1, counters.getInt("clicks"));
        assertEquals(1, counters.getInt("completions"));

        new c(d.b, a_2.NEW_SESSION, null).run();
        counters = saved(b.BANNER_DISPLAY);
        assertEquals(0, counters.getInt("clicks") + counters.getInt("completions"));

        n.a = tmp.newFile();
        new c(d.b, a_2.CLICK, b.BANNER_DISPLAY).run();
        assertEquals(Boolean.FALSE, saves.poll());
    }
}
