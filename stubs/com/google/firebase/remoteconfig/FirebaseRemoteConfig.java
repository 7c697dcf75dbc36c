// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase:firebase-config,
// not served here). The server cannot be had, so its local replacement is a JSON object of
// parameters in the app's files directory (FILE_NAME): fetch reads it, activate makes the fetched
// parameters live, the getters read the live ones (absent keys give Remote Config's defaults).
package com.google.firebase.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    /** The local replacement of the Remote Config server, in Context.getFilesDir(). */
    private static final String FILE_NAME = "firebase_remote_config.json";

    private static final Pattern TRUE_VALUES = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private Map<String, String> fetched;
    private long fetchedAt;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    /** The default app's instance: throws while FirebaseApp.initializeApp has not run. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    /**
     * Reads the parameters off the calling thread; a fetch within minimumFetchIntervalInSeconds of
     * the last successful one keeps that one's parameters (the cache). A missing or unreadable file
     * fails the task.
     */
    public Task<Void> fetch(final long minimumFetchIntervalInSeconds) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (FirebaseRemoteConfig.this) {
                        if (fetched == null || SystemClock.elapsedRealtime() - fetchedAt >= minimumFetchIntervalInSeconds * 1000) {
                            File file = new File(app.getApplicationContext().getFilesDir(), FILE_NAME);
                            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                            Map<String, String> values = new HashMap<>();
                            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                values.put(key, json.getString(key));
                            }
                            fetched = values;
                            fetchedAt = SystemClock.elapsedRealtime();
                        }
                    }
                    source.setResult(null);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }

    /** True when fetched parameters other than the live ones became live. */
    public synchronized Task<Boolean> activate() {
        boolean changed = fetched != null && !fetched.equals(active);
        if (changed) {
            active = new HashMap<>(fetched);
        }
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public synchronized boolean getBoolean(String key) {
        String value = active.get(key);
        return value != null && TRUE_VALUES.matcher(value).matches();
    }

    public synchronized double getDouble(String key) {
        try {
            return Double.parseDouble(active.get(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(active.get(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
