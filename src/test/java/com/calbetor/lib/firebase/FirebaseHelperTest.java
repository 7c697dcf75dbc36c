package com.calbetor.lib.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenbevio.csharp.MyFirebaseMessagingService;
import com.zenbevio.csharp.NativeManager;
import com.zenbevio.csharp.UnityUserPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FirebaseHelperTest {
    /** Runs the main looper (where Task listeners run) until the condition holds, for up to 5 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 50 ms gives at most 5 s.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets background work finish between runs of the main looper.
            Thread.sleep(50);
        }
        // Checked once more, so a timeout fails instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    private static boolean logged(String message) {
        // startsWith keeps "subscribed x" from matching "unsubscribed x". The trailing comma in
        // the callers keeps daily1_5 from matching daily1_50.
        return ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(l -> l.msg.startsWith(message));
    }

    @Test
    public void remoteConfigValuesComeThroughAfterInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The local replacement of the Remote Config server.
        Files.write(new File(app.getFilesDir(), "firebase_remote_config.json").toPath(),
                "{\"title\":\"Spring\",\"rate_on\":true,\"ratio\":0.25,\"gap\":\"30\"}".getBytes(StandardCharsets.UTF_8));
        FirebaseHelper.init(app);
        // Values arrive only after the fetch's listener runs, so the test waits for them.
        await(() -> FirebaseHelper.getRemoteString("title").equals("Spring"));
        assertTrue(FirebaseHelper.getRemoteBoolean("rate_on"));
        assertEquals(0.25, FirebaseHelper.getRemoteDouble("ratio"), 0);
        // The string "30" reads as the long 30.
        assertEquals(30, FirebaseHelper.getRemoteLong("gap"));
        // Absent keys give the defaults.
        assertEquals("", FirebaseHelper.getRemoteString("absent"));
        assertFalse(FirebaseHelper.getRemoteBoolean("absent"));
        assertEquals(0, FirebaseHelper.getRemoteLong("absent"));
    }

    @Test
    public void pushStatusSubscribesTheZoneHourTopic() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // +05:30 gives topic daily1_5: the half hour of the offset is dropped.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            FirebaseHelper.setPushStatus(true);
            await(() -> logged("subscribed daily1_5,"));
            FirebaseHelper.setPushStatus(false);
            await(() -> logged("unsubscribed daily1_5,"));
        } finally {
            // The default time zone is JVM-wide, so it is restored for later tests.
            TimeZone.setDefault(zone);
        }
    }

    private static void push(String from, String tag) {
        // The gcm.notification extras make it a notification message; without them it is
        // data-only.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", from).putExtra("tag", tag)
                .putExtra("gcm.notification.title", "Energy full").putExtra("gcm.notification.body", "Come back");
        // startCommand delivers the intent, so the service handles it as an incoming message.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void energyMessagePostsANotificationOtherSendersDoNot() {
        Context app = RuntimeEnvironment.getApplication();
        // A stored energy_3 entry, which the energy message unsubscribes, as the log check below
        // shows.
        app.getSharedPreferences("Energy", Context.MODE_PRIVATE).edit().putString("energy_3", "1").commit();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // A started activity makes MyMultiDexApplication.activityNum > 0.
        ActivityController<Activity> started = Robolectric.buildActivity(Activity.class).setup();
        try {
            push("/topics/daily1_5", "7");
            // A daily topic message posts nothing here.
            assertEquals(0, shadowOf(nm).size());
            push("/topics/dailyEnergy", "7");
            // The notification id is the numeric tag, 7.
            android.app.Notification posted = shadowOf(nm).getNotification(7);
            assertEquals("Energy full", shadowOf(posted).getContentTitle());
            assertTrue(logged("unsubscribed energy_3,"));
            // Tapping it opens the game, which reports the push's tag.
            ActivityController<UnityUserPlayerActivity> game = Robolectric.buildActivity(UnityUserPlayerActivity.class,
                    shadowOf(posted.contentIntent).getSavedIntent()).setup();
            // The tag comes back to the game as text, even though the activity received it as an
            // int.
            assertEquals("7", NativeManager.getPushOpenValue());
            // Pushes tapped while the game runs reach it through onNewIntent, each with its own tag.
            for (String tag : new String[]{"12", "13"}) {
                push("/topics/Energy_full_8", tag);
                // onNewIntent reaches a running activity between onPause and onResume, as done
                // here.
                game.pause().newIntent(shadowOf(shadowOf(nm).getNotification(Integer.parseInt(tag)).contentIntent).getSavedIntent()).resume();
                assertEquals(tag, NativeManager.getPushOpenValue());
            }
            // started stays up, so activityNum stays above 0 for the messages below.
            game.pause().stop().destroy();
            // A data-only message, or one without a tag, posts nothing.
            nm.cancelAll();
            // After cancelAll, the size check below counts only these two messages.
            Robolectric.buildService(MyFirebaseMessagingService.class, new Intent()
                    .putExtra("from", "/topics/dailyEnergy").putExtra("tag", "8")).create().startCommand(0, 1);
            push("/topics/dailyEnergy", null);
            assertEquals(0, shadowOf(nm).size());
        } finally {
            // Stopping it brings activityNum back down for later tests.
            started.stop();
        }
    }

    @Test
    public void reportCrashRecordsTheLogAsTheFramesFileName() {
        NativeManager.setCrashUserId("u42");
        NativeManager.setCrashString("level", "12");
        NativeManager.setCrashBool("vip", true);
        NativeManager.reportCrash("lua: attempt to index nil");
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0);
        // The crash message is recorded as the file name of the top stack frame.
        assertEquals("lua: attempt to index nil", report.throwable.getStackTrace()[0].getFileName());
        // The log text is used as the failure message, so a miss shows what was logged.
        assertTrue(report.msg, report.msg.contains("u42") && report.msg.contains("level=12") && report.msg.contains("vip=true"));
    }

    @Test
    public void reviewWithoutThePlayStoreTakesTheFailureBranch() throws Exception {
        UnityUserPlayerActivity activity = Robolectric.buildActivity(UnityUserPlayerActivity.class).setup().get();
        // No Play Store here: its review service can't be bound, as on a device without it.
        shadowOf(activity.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The failure branch prints to System.out, so the output is captured here and restored in
        // finally.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            NativeManager.naiteReView();
            await(() -> printed.toString(StandardCharsets.UTF_8).contains("\u8df3\u8f6c\u7f51\u9875"));
        } finally {
            System.setOut(out);
        }
    }
}
