package com.zenbevio.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Posts a plain push notification (title, body, small icon) that opens the content intent.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "push";
    private final Context mContext;
    private PendingIntent mContentIntent;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    public NotificationUtils setContentIntent(PendingIntent intent) {
        mContentIntent = intent;
        return this;
    }

    public void sendNotification(int id, String title, String body, int smallIcon) {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again changes only its name, so this can run on every
            // send. The importance set here stays fixed once the channel exists.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // Auto-cancel removes the notification when it is tapped.
        builder.setContentTitle(title).setContentText(body).setSmallIcon(smallIcon).setAutoCancel(true);
        if (mContentIntent != null) {
            builder.setContentIntent(mContentIntent);
        }
        // A later send with the same id replaces this notification instead of adding one.
        nm.notify(id, builder.build());
    }
}
