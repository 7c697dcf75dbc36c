package com.fyber.inneractive.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.fyber.inneractive.sdk.cache.session.Session;
import com.fyber.inneractive.sdk.cache.session.SessionCounters;
import com.fyber.inneractive.sdk.cache.session.SessionEventTask;
import com.fyber.inneractive.sdk.cache.session.enums.DisplayType;
import com.fyber.inneractive.sdk.cache.session.enums.SessionEvent;
import com.fyber.inneractive.sdk.config.UnitConfig;
import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.dv.DvAd;
import com.fyber.inneractive.sdk.dv.banner.DvBannerAdView;
import com.fyber.inneractive.sdk.dv.banner.DvBannerContent;
import com.fyber.inneractive.sdk.util.SdkUtil;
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
        // Points the session file into this test's temporary folder, so saved() reads only what
        // this test wrote.
        SdkUtil.sdkDir = tmp.getRoot();
        // Session.INSTANCE outlives each test, so fresh counters make every test start from zero.
        Session.INSTANCE.counters = new SessionCounters();
        // Every save puts its outcome on the queue, and saved() takes one per save; a test must
        // use up each save it causes, or the next test reads a leftover.
        Session.INSTANCE.saveListener = (session, saved, json) -> saves.add(saved);
    }

    private DvBannerAdView banner(UnitDisplayType type) {
        DvBannerContent content = new DvBannerContent();
        content.adView = new AdView(RuntimeEnvironment.getApplication());
        content.ad = new DvAd();
        UnitConfig config = new UnitConfig();
        config.displaySettings = new UnitConfig.DisplaySettings();
        config.displaySettings.displayType = type;
        content.unitConfig = config;
        DvBannerAdView ad = new DvBannerAdView();
        ad.content = content;
        ad.spot = "spot";
        ad.listener = impressions::add;
        return ad;
    }

    /** The next save's counters of a display type, as the session file holds them. */
    private JSONObject saved(DisplayType type) throws Exception {
        // Counting and saving happen off the test thread, so this waits up to five seconds; a
        // failed save or no save at all fails here.
        assertEquals(Boolean.TRUE, saves.poll(5, TimeUnit.SECONDS));
        return new JSONObject(new String(Files.readAllBytes(new File(SdkUtil.sdkDir, "session_details.json").toPath()), "UTF-8"))
                .getJSONObject(type.name());
    }

    @Test
    public void renderAddsTheAdViewAndCountsItsImpressionOnce() throws Exception {
        DvBannerAdView rect = banner(UnitDisplayType.MRECT);
        AdView view = rect.content.adView;
        rect.renderAd(container);
        rect.detach();
        // Rendering again after detach must reattach the same AdView without counting a second
        // impression.
        rect.renderAd(container);
        assertSame(view, container.getChildAt(0));
        assertEquals(1, impressions.size());
        // MRECT units are counted under RECTANGLE_DISPLAY.
        assertEquals(1, saved(DisplayType.RECTANGLE_DISPLAY).getInt("impressions"));

        // A BANNER unit counts under its own display type, with its own zero clicks.
        banner(UnitDisplayType.BANNER).renderAd(new FrameLayout(RuntimeEnvironment.getApplication()));
        JSONObject banner = saved(DisplayType.BANNER_DISPLAY);
        assertEquals(1, banner.getInt("impressions"));
        assertEquals(0, banner.getInt("clicks"));
    }

    @Test
    public void renderWithoutSpotAddsNothingAndDestroyEmptiesTheContainer() throws Exception {
        DvBannerAdView ad = banner(UnitDisplayType.BANNER);
        // Without a spot, renderAd adds no view and reports no impression.
        ad.spot = null;
        ad.renderAd(container);
        assertEquals(0, container.getChildCount());
        assertTrue(impressions.isEmpty());

        ad.spot = "spot";
        ad.renderAd(container);
        saved(DisplayType.BANNER_DISPLAY); // the counter thread is done before the next test
        assertTrue(ad.isRenderedInto(container));
        ad.destroy();
        assertEquals(0, container.getChildCount());
        assertFalse(ad.isRenderedInto(container));
    }

    @Test
    public void sessionCountsEachEventAndNewSessionResets() throws Exception {
        new SessionEventTask(Session.INSTANCE, SessionEvent.CLICK, DisplayType.BANNER_DISPLAY).run();
        new SessionEventTask(Session.INSTANCE, SessionEvent.COMPLETION, DisplayType.BANNER_DISPLAY).run();
        // Each event task saves once; the first save is skipped so the second holds both counts.
        saved(DisplayType.BANNER_DISPLAY);
        JSONObject counters = saved(DisplayType.BANNER_DISPLAY);
        assertEquals(1, counters.getInt("clicks"));
        assertEquals(1, counters.getInt("completions"));

        // NEW_SESSION takes no display type and sets the counters back to zero.
        new SessionEventTask(Session.INSTANCE, SessionEvent.NEW_SESSION, null).run();
        counters = saved(DisplayType.BANNER_DISPLAY);
        assertEquals(0, counters.getInt("clicks") + counters.getInt("completions"));

        // The session directory is now a plain file, so writing the session file fails and the
        // listener gets false.
        SdkUtil.sdkDir = tmp.newFile();
        new SessionEventTask(Session.INSTANCE, SessionEvent.CLICK, DisplayType.BANNER_DISPLAY).run();
        // poll() does not wait, so the failed save must already be queued when run() returns.
        assertEquals(Boolean.FALSE, saves.poll());
    }
}
