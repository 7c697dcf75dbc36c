/*
 * Schedules and cancels delayed local notifications, and checks or turns on the app's notification
 * permission. The context from init is kept in the static ctxt, which setNotice, closeNotice and
 * the push-status methods need. From Android O the delay runs as a JobScheduler job for
 * AlarmService, keyed by the flag as job id. Below O it is an AlarmManager alarm that broadcasts
 * to NoticeReceiver, keyed by the flag as request code. clear removes the pending entry with the
 * same key, so a new schedule replaces the old one.
 */
package com.zenbevio.csharp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calbetor.lib.firebase.FirebaseHelper;

public class Notification {
    public static Context ctxt = null;
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, small enough for int arithmetic.
     */
    public static final long NOTICE_DELAY = 24 * 3600 * 1000;
    /**
     * Stays "-1" until setPushOpenValue is called.
     */
    public static String pushOpenValue = "-1";

    public static void init(Context context) {
        ctxt = context;
    }

    public static void setNotice(String delaySeconds, String flag, String content, final String btnText) {
        // A non-numeric flag throws NumberFormatException; clearing first means a repeated flag
        // replaces the earlier notice.
        clear(ctxt, Integer.parseInt(flag));
        openNotice(ctxt, delaySeconds, flag, content, btnText);
    }

    public static void resetNotic(final Context context, final String delaySeconds, final String flag, final String content, final String btnText) {
        openNotice(context, delaySeconds, flag, content, btnText);
    }

    public static void closeNotice(String flag) {
        clear(ctxt, Integer.parseInt(flag));
    }

    public static void openNotice(Context c, String delaySeconds, String flag, String content, String btnText) {
        // A null context, as before init, makes this a silent no-op.
        if (c == null) return;
        // The delay is in seconds. The int multiply overflows above 2,147,483 seconds, which is
        // about 24.8 days.
        int delayTime = Integer.parseInt(delaySeconds) * 1000;
        int tag = Integer.parseInt(flag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler jobScheduler = (JobScheduler) c.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler == null) return;
            // Cancelling the same job id first makes a new call replace any pending job.
            jobScheduler.cancel(tag);
            JobInfo.Builder builder = new JobInfo.Builder(tag,
                    new ComponentName(c.getPackageName(), AlarmService.class.getName()));//组件名
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putString("content", content);
            persistableBundle.putString("btnText", btnText);
            // Only content and btnText travel in the extras; the flag is carried as the job id.
            builder.setExtras(persistableBundle);
            builder.setMinimumLatency(delayTime);//执行的最小延迟时间
            builder.setOverrideDeadline(delayTime); //执行的最长延时时间
            // With equal minimum latency and deadline, e.g. "60" seconds, the job is due 60,000 ms
            // after scheduling.
            jobScheduler.schedule(builder.build());
        } else {
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            if (am == null) return;
            Intent intent = new Intent(c, NoticeReceiver.class);
            intent.putExtra("tag", tag);
            intent.putExtra("content", content);
            intent.putExtra("btnText", btnText);
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            // The tag is used as the request code so that clear() can rebuild a matching
            // PendingIntent; the new content and button text replace the old extras.
            PendingIntent sender = PendingIntent.getBroadcast(c, tag, intent, flags);
            // RTC_WAKEUP uses wall-clock time and can wake the device; delaySeconds "3600" sets
            // the alarm 3,600,000 ms from now.
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayTime, sender);
        }
    }

    private static void clear(Context c, int key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler jobScheduler = (JobScheduler) c.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null)
                jobScheduler.cancel(key);
        } else {
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            if (am == null) return;
            // The rebuilt intent has the same component and request code as in openNotice; extras
            // don't count when PendingIntents are matched, so it finds the pending alarm to
            // cancel.
            Intent intent = new Intent(c, NoticeReceiver.class);
            intent.putExtra("tag", key);
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent sender = PendingIntent.getBroadcast(c, key, intent, flags);
            if (sender != null) {
                am.cancel(sender);
            }
        }
    }

    public static String getPushOpenValue() {
        return pushOpenValue;
    }

    public static void setPushOpenValue(String pushOpenValue) {
        Notification.pushOpenValue = pushOpenValue;
    }


    public static boolean getPushStatus() {
        try {
            // Any exception makes the method report notifications as enabled.
            return NotificationManagerCompat.from(ctxt).areNotificationsEnabled();
        } catch (Exception exception) {
            return true;
        }
    }

    public static void setPushStatus(boolean open) {
        // The choice goes to FirebaseHelper first; only a request to turn on while notifications
        // are off goes further.
        FirebaseHelper.setPushStatus(open);
        if (open && !getPushStatus()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13, POST_NOTIFICATIONS is a runtime permission, so the activity
                // asks for it with request code 100; the result arrives in the activity's
                // permission callback.
                ActivityCompat.requestPermissions(UnityUserPlayerActivity.app, new String[]{"android.permission.POST_NOTIFICATIONS"}, 100);
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);


                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, ctxt.getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, ctxt.getApplicationInfo().uid);

                    intent.putExtra("app_package", ctxt.getPackageName());
                    intent.putExtra("app_uid", ctxt.getApplicationInfo().uid);

                    // Older versions open the app's notification settings screen from ctxt.
                    ctxt.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If that screen can't be started, the app's details page is opened instead.
                    Intent intent = new Intent();

                    //下面这种方案是直接跳转到当前应用的设置界面。
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", ctxt.getPackageName(), null);
                    intent.setData(uri);
                    ctxt.startActivity(intent);
                }
            }

        }
    }
}
