package com.plugin.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.SentryManger;
import com.calbetor.lib.base.TimerTools;
import com.calbetor.lib.base.Tools;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.helpshift.Helpshift;
import com.zenbevio.csharp.AnalyticsBridge;
import com.zenbevio.csharp.UnityUserPlayerActivity;

import io.sentry.Sentry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;

import testutil.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs under the manifest's Application, whose onCreate starts analytics; ThinkingData starts as the game screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsControlTest {
    private LocalServer server;
    private ActivityController<Activity> screen;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; server.url gives the real address.
        server = new LocalServer(0);
        // TimerTools keeps its Timer in a static field, which is reset here and in tearDown so no
        // test inherits another's timer.
        timer().set(null, null);
        TimerTools.startTimer(null);
        ((Timer) timer().get(null)).cancel(); // ticks come from tick() only
        // The listener list is static too; clearing it means tick() reaches only listeners
        // registered in this test.
        listeners().clear();
        // AnalyticsControl's statics outlive each test's Application.
        AnalyticsControl.activeSessionCount = 0;
        AnalyticsControl.setNeedNewSession(true);
        ShadowLog.clear();
        screen = Robolectric.buildActivity(Activity.class).create();
        activity = screen.get();
        // This test's ThinkingData events go to the local server's /sync path.
        AnalyticsBridge.init(activity, "flurry1", "app1", server.url("/sync"));
    }

    @After
    public void tearDown() throws Exception {
        timer().set(null, null);
        server.close();
    }

    /**
     * Reflection is used because the field is private.
     */
    private static Field timer() throws Exception {
        Field field = TimerTools.class.getDeclaredField("timer");
        field.setAccessible(true);
        return field;
    }

    @SuppressWarnings("unchecked")
    private static List<OnCallBackListener> listeners() throws Exception {
        Field field = TimerTools.class.getDeclaredField("listeners");
        field.setAccessible(true);
        return (List<OnCallBackListener>) field.get(null);
    }

    private static void tick(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            for (OnCallBackListener listener : listeners()) {
                // One pass over every listener is one simulated second.
                listener.onCallBack("");
            }
        }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 25 ms for at most 200 tries, about five seconds, and never fails by itself;
        // callers assert afterwards.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
        }
    }

    /** The ThinkingData events of this name the local server received. */
    private int count(String name) throws Exception {
        int n = 0;
        for (String request : server.requests) {
            // Each request text starts with its request line; the JSON body begins at the first
            // '{'.
            n += name.equals(new JSONObject(request.substring(request.indexOf('{'))).optString("#event_name")) ? 1 : 0;
        }
        return n;
    }

    /** Waits for the event, and returns the last one of that name. */
    private JSONObject event(String name) throws Exception {
        waitFor(() -> count(name) > 0);
        JSONObject found = null;
        for (String request : server.requests) {
            JSONObject event = new JSONObject(request.substring(request.indexOf('{')));
            // The last event of the name wins, so later sends replace earlier ones.
            found = name.equals(event.optString("#event_name")) ? event : found;
        }
        // found stays null only if waitFor gave up.
        assertTrue(name + " not in " + server.requests, found != null);
        return found;
    }

    /** Number of log lines of the tag that contain the text. */
    private static int logged(String tag, String text) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void theGameScreensThinkingDataGoesToTheLocalServersTdPath() throws Exception {
        // Port 18080 is fixed because the game screen's ThinkingData and the Sentry DSN below are
        // sent there.
        try (LocalServer local = new LocalServer(18080)) {
            // The game screen starts ThinkingData in onCreate; stopping it would hold later tests' events.
            ActivityController<UnityUserPlayerActivity> game = Robolectric.buildActivity(UnityUserPlayerActivity.class).create();
            AnalyticsControl.sendThinkingDataEvent("sdk_from_game", null);
            Callable<Boolean> reached = () -> local.requests.stream().anyMatch(r -> r.startsWith("POST /td ") && r.contains("sdk_from_game"));
            waitFor(reached);
            assertTrue(local.requests.toString(), reached.call());
            game.destroy();
        }
    }

    @Test
    public void sentryReportsCarryTheGamesTagsWhenADsnIsSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The DSN has to be in the manifest metadata before initAnalytics reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("sentry_dsn", "http://key@127.0.0.1:18080/1");
        try (LocalServer local = new LocalServer(18080)) {
            AnalyticsControl.initAnalytics(app); // as the Application starts it
            Sentry.captureException(new RuntimeException("Test Crash"));
            SentryManger.destroy(); // sends what is queued
            waitFor(() -> local.requests.stream().anyMatch(r -> r.contains("Test Crash")));
            String report = local.requests.stream().filter(r -> r.contains("Test Crash")).findFirst().get();
            assertTrue(report, report.startsWith("POST /api/1/envelope/ ") && report.contains("\"sdk_source\":\"SDK\"")
                    && report.contains("\"pn\":\"" + app.getPackageName() + "\""));
        }
    }

    @Test
    public void sendEventGoesToFacebookAndThinkingDataUnderTheMappedName() throws Exception {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        HashMap<String, String> map = new HashMap<>();
        map.put("level_up", "fb_level_up");
        // level_up maps to fb_level_up; both Facebook and ThinkingData get the mapped name, and
        // the original name is not sent.
        AnalyticsControl.setReflectMap(map);

        AnalyticsControl.sendEvent("level_up", "{\"sdk_level\":3}");
        // The log line was already written during sendEvent, so debug logging is switched off at
        // once and does not carry into other tests.
        FacebookSdk.setIsDebugEnabled(false);

        assertEquals(1, logged("FacebookSDK.AppEvents", "\"_eventName\":\"fb_level_up\""));
        JSONObject event = event("fb_level_up");
        assertEquals("track", event.getString("#type"));
        assertEquals("app1", event.getString("#app_id"));
        assertEquals(3, event.getJSONObject("properties").getInt("sdk_level"));
        assertEquals(0, count("level_up"));
    }

    @Test
    public void thinkingDataEventsCarryTheBundleAndThePublicProperties() throws Exception {
        // Public properties merge with each event's bundle: two public and two bundle properties
        // make four.
        AnalyticsControl.setTDPublicEventProperties(activity, "{\"sdk_group\":\"a\",\"sdk_vip\":1}");
        Bundle bundle = new Bundle();
        bundle.putString("sdk_action", "buy");
        bundle.putInt("sdk_count", 2);
        AnalyticsControl.sendThinkingDataEvent("sdk_shop", bundle);

        JSONObject event = event("sdk_shop");
        assertEquals(AnalyticsControl.getUserDistinctId(activity), event.getString("#distinct_id"));
        JSONObject properties = event.getJSONObject("properties");
        // Exactly four, so nothing else is added to the event's properties.
        assertEquals(4, properties.length());
        assertEquals("a", properties.getString("sdk_group"));
        assertEquals(1, properties.getInt("sdk_vip"));
        assertEquals("buy", properties.getString("sdk_action"));
        assertEquals(2, properties.getInt("sdk_count"));

        AnalyticsControl.clearTDPublicEventProperty(activity, "sdk_vip");
        AnalyticsControl.sendThinkingDataEvent("sdk_after", null);
        // After clearing sdk_vip only sdk_group remains, and a null bundle adds nothing.
        assertEquals("{\"sdk_group\":\"a\"}", event("sdk_after").getJSONObject("properties").toString());
    }

    @Test
    public void sixtyTicksInTheForegroundMakeAnOnlineUnitAndItsEvent() throws Exception {
        LocalDataManger data = LocalDataManger.getInstance();
        data.setTFEventData(new JSONObject("{\"online\":{\"loop\":[1]}}"));
        data.setTFEventData_platform("3"); // AppsFlyer, through UAEventTools.mContext
        data.setTFEventValue(new JSONObject());
        data.setOnLineCount(0);
        // Online time is counted in minutes from 2.0: after 59 ticks it is 2 + 59/60, about 2.983,
        // and after 60 it is 3.0.
        data.setOnLineAllTime(2.0);
        // Ticks count toward online time only while the screen is started.
        screen.start();
        AppsFlyerLib.getInstance().setDebugLog(true);

        tick(59);
        assertEquals(2 + 59 / 60.0, AnalyticsControl.getOnlineTime(), 1e-9);
        tick(1);
        assertEquals(3.0, AnalyticsControl.getOnlineTime(), 1e-9);
        String sent = "sendTrackingWithEvent: sdk_ua_online_loop_1min";
        waitFor(() -> logged("AppsFlyer_6.12.2", sent) > 0);
        // Exactly one, because the loop threshold of 1 is passed once in these 60 ticks.
        assertEquals(1, logged("AppsFlyer_6.12.2", sent));
        AppsFlyerLib.getInstance().setDebugLog(false);
        screen.stop();
    }

    @Test
    public void sessionsCloseAfterTwoTicksAndOnlyLaterReturnsAreNew() throws Exception {
        screen.start(); // the first start after activeThinkingData: no new_session
        tick(1);
        screen.stop(); // one tick is too short for sdk_close_session
        screen.restart(); // a return from the background: new_session
        tick(2);
        screen.stop();

        // The closed session lasted the two ticks after the restart; the one-tick session before
        // it sent no close event.
        assertEquals(2, event("sdk_close_session").getJSONObject("properties").getLong("sdk_session_time"));
        waitFor(() -> count("new_session") > 0);
        // Only the return from the background counts as a new session.
        assertEquals(1, count("new_session"));
        assertEquals(1, count("sdk_close_session"));
    }

    /** Firebase events the stand-in logged under this UA event name (sendFirebaseEvent adds _fba). */
    private static int firebase(String name) {
        return logged("FirebaseAnalytics", "event " + name + "_fba ");
    }

    @Test
    public void uaEventsFireAtTheirThresholds() throws Exception {
        LocalDataManger data = LocalDataManger.getInstance();
        // Level x fires once each at 5 and 10, custom c loops every 2, and activity loops at 2, 3
        // and 5.
        data.setTFEventData(new JSONObject("{\"level\":{\"once\":{\"x\":[5,10]}},"
                + "\"custom\":{\"loop\":{\"c\":[2]}},\"activity\":{\"loop\":[2,3,5]}}"));
        data.setTFEventData_platform("2");
        data.setTFEventValue(new JSONObject());
        data.setPlayDay(1);
        UAEventTools ua = UAEventTools.getInstance();

        for (int i = 0; i < 12; i++) {
            ua.levelCompleted("x");
        }
        // Twelve completions pass 5 and 10 once each; once-events do not repeat.
        assertEquals(1, firebase("sdk_ua_level_once_x_5"));
        assertEquals(1, firebase("sdk_ua_level_once_x_10"));
        ua.customEvent("c", 10); // 5 loops of 2, capped at 3
        assertEquals(3, firebase("sdk_ua_custom_loop_c_2"));
        ua.activityCompleted(3); // fires for each threshold >= 3
        assertEquals(0, firebase("sdk_ua_activity_loop_2"));
        assertEquals(1, firebase("sdk_ua_activity_loop_3"));
        assertEquals(1, firebase("sdk_ua_activity_loop_5"));

        // On play day 31 the same custom event adds no more firings, so the count stays at 3.
        data.setPlayDay(31);
        ua.customEvent("c", 10);
        assertEquals(3, firebase("sdk_ua_custom_loop_c_2"));
    }

    @Test
    public void jsonAndBundleKeepTheirTypes() throws Exception {
        Bundle bundle = AnalyticsControl.jsonToBundle(
                "{\"d\":1.5,\"l\":12345678901,\"i\":3,\"s\":\"x\",\"o\":{\"a\":1}}");
        // 1.5 stays a double, 12345678901 is past int range and stays a long, 3 stays an int, and
        // a nested object becomes its JSON string.
        assertEquals(1.5, bundle.get("d"));
        assertEquals(12345678901L, bundle.get("l"));
        assertEquals(3, bundle.get("i"));
        assertEquals("x", bundle.get("s"));
        assertEquals("{\"a\":1}", bundle.get("o"));
        // Text that is not JSON gives an empty bundle rather than an exception.
        assertTrue(AnalyticsControl.jsonToBundle("not json").isEmpty());

        bundle.putString("s", null);
        JSONObject json = AnalyticsControl.bundleToJson(bundle);
        // A null value is left out of the JSON.
        assertFalse(json.has("s"));
        assertEquals(3, json.get("i"));
        // A null bundle gives an empty JSON object.
        assertEquals(0, AnalyticsControl.bundleToJson(null).length());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void helpshiftConversationCarriesIdfaDistinctIdAndPluginVersion() throws Exception {
        // Helpshift.shown is static; clearing it makes entry 0 this test's conversation.
        Helpshift.shown.clear();
        HelpShiftXManager.initHelpShift(activity, "key", "support.local");
        HelpShiftXManager.showConversation(activity, null);
        waitFor(() -> {
            // The main looper is idled on every poll so that work posted to it runs before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            return !Helpshift.shown.isEmpty();
        });

        assertEquals("conversation", Helpshift.shown.get(0).getKey());
        Map<String, String> metadata = (Map<String, String>) Helpshift.shown.get(0).getValue().get("customMetadata");
        // sdk_idfa is present but empty in this environment.
        assertEquals("", metadata.get("sdk_idfa"));
        assertFalse(metadata.get("sdk_td").isEmpty());
        assertEquals(AnalyticsBridge.getUserDistinctId(), metadata.get("sdk_td"));
        assertEquals(Tools.getPluginVersion(activity), metadata.get("sdk_sdk_version"));
    }
}
