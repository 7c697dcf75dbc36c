/*
 * Shows a scheduled notification when the alarm set by Notification.openNotice fires, taking the
 * id from the "tag" extra (-1 if absent) and the content and button text from the other extras.
 */
package com.zenbevio.csharp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoticeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int flag = intent.getIntExtra("tag", -1);
        String content = intent.getStringExtra("content");
        String btnText = intent.getStringExtra("btnText");
        new NotificationBuilder(context, flag)
                .setIcon(R.mipmap.ic_launcher)
                .setLargeIcon(context, R.mipmap.ic_launcher)
                .setColor("#be6b40")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_small_title))
                .showNotification(new Intent(context, UnityUserPlayerActivity.class), flag, content, btnText);
        // Tags 1 and 2 repeat after 86,400 seconds (NOTICE_DELAY/1000), both rescheduled under
        // flag "1".
        if (flag == 1 || flag == 2) {
            Notification.resetNotic(context, Notification.NOTICE_DELAY / 1000 + "", "1", content, btnText);
        }
    }
}
