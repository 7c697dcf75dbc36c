package com.calbetor.lib.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device, app and package details; most failed lookups give "", 0 or false instead of throwing.
 */
public class Tools {
    /** Version of this SDK layer, reported beside the game's own version. */
    public static final String PLUGIN_VERSION = "1.0.0";
    public static final int PLUGIN_VERSION_CODE = 1;

    /**
     * Throwable, not only ClassNotFoundException, since loading can also fail with linkage errors.
     * A class found is also initialised.
     */
    public static boolean canGetClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** True when the calling process has the given name (e.g. the package name for the main process). */
    public static boolean inProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no process list, the answer is false.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return TextUtils.equals(info.processName, processName);
            }
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 only checks that the package resolves. From Android 11, only packages
            // visible to this app are found.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The current default locale, e.g. "en" and "US"; it can change while the app runs.
     */
    public static String getSysLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSysCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static long getFirstInstallTime(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        // Milliseconds since the epoch; 0 when the package info cannot be read.
        return info == null ? 0 : info.firstInstallTime;
    }

    public static double float2double(float value) {
        // Through the decimal text, so 0.1f gives 0.1 rather than 0.10000000149011612.
        return Double.parseDouble(Float.toString(value));
    }

    /**
     * Plain narrowing: values beyond float range become infinity, and precision drops to about 7
     * digits.
     */
    public static float double2float(double value) {
        return (float) value;
    }

    /** The user id lives in LocalDataManger and is saved with it. */
    public static String getUserId(Context context) {
        return LocalDataManger.getInstance().getUserId();
    }

    /**
     * Saved at once, so the id outlives the process.
     */
    public static void setUserId(Context context, String userId) {
        LocalDataManger.getInstance().setUserId(userId);
        LocalDataManger.getInstance().saveLocalConfig(context);
    }

    /** The device's ANDROID_ID (a random id where it has none), kept in LocalDataManger once known. */
    public static String getDeviceId(Context context) {
        // Once stored, the id is reused, so a random fallback stays the same as long as the local
        // data does.
        String deviceId = LocalDataManger.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
            LocalDataManger.getInstance().setDeviceId(deviceId);
        }
        return deviceId;
    }

    /** SHA-1 of the app's first signing certificate as upper-case hex; "" when it has none. */
    public static String getSignature(Context context) {
        // Only the first certificate counts when the app has several signers.
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray())) {
                // Locale.US keeps the hex digits ASCII in every locale; 20 digest bytes give 40
                // characters.
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** No advertising service here: answers on a background thread with what the device gives (""). */
    public static void requestAdvertisingId(Context context, final OnCallBackListener listener) {
        ThreadPool.addTask(new Runnable() {
            @Override
            public void run() {
                // Always answers, on a pool thread, so the listener must not touch views directly.
                listener.onCallBack("");
            }
        });
    }

    public static String getPluginVersion(Context context) {
        return PLUGIN_VERSION;
    }

    public static int getPluginVersionCode(Context context) {
        return PLUGIN_VERSION_CODE;
    }

    /** The game's versionName. */
    public static String getGameVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        // versionName is null when the manifest leaves it out.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The game's versionCode. */
    public static int getGameBuildCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    /** The launcher activity's class name in the form Activity.getLocalClassName() gives. */
    public static String getLaunchClassName(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || intent.getComponent() == null) {
            return "";
        }
        String className = intent.getComponent().getClassName();
        String prefix = context.getPackageName() + ".";
        // Example: package com.game with launcher com.game.ui.Main gives "ui.Main"; a class
        // outside the package keeps its full name.
        return className.startsWith(prefix) ? className.substring(prefix.length()) : className;
    }

    /**
     * A server address from the manifest's meta-data (url_product, url_order, url_own, url_td,
     * url_tag and their _debug forms); "" when the key is missing.
     */
    public static String getConfigUrl(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // getString gives null for a non-string value such as a number, which also yields "".
            String url = metaData == null ? null : metaData.getString(key);
            return url == null ? "" : url;
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }
}
