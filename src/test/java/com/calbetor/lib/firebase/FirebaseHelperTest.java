package com.calbetor.lib.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FirebaseHelperTest {
    /** Runs the main looper (where Task listeners run) until the condition holds, for up to 5 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(l -> l.msg.startsWith(message));
    }

    @Test
    public void remoteConfigValuesComeThroughAfterInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The local replacement of the Remote Config server.
        Files.write(new File(app.getFilesDir(), "firebase_remote_config.json").toPath(),
                "{\"title\":\"Spring\",\"rate_on\":true,\"ratio\":0.25,\"gap\":\"30\"}".getBytes(StandardCharsets.UTF_8));
        FirebaseHelper.init(app);
        await(() -> FirebaseHelper.getRemoteString("title").equals("Spring"));
        assertTrue(FirebaseHelper.getRemoteBoolean("rate_on"));
        assertEquals(0.25, FirebaseHelper.getRemoteDouble("ratio"), 0);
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
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            FirebaseHelper.setPushStatus(true);
            await(() -> logged("subscribed daily1_5,"));
            FirebaseHelper.setPushStatus(false);
            await(() -> logged("unsubscribed daily1_5,"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
