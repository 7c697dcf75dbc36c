/*
 * Handles incoming Firebase messages and posts some of them as local notifications. A message
 * counts only when its sender contains "Energy" after the first character. In that case every
 * topic key stored in the "Energy" preferences is unsubscribed. A notification that opens
 * UnityUserPlayerActivity is then shown if activityNum is above zero and the message carries a tag
 * and a notification payload.
 */
package com.zenbevio.csharp;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenbevio.utils.NotificationUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "消息通知日志";

    private static SharedPreferences topics;


    @Override
    public void onMessageReceived(RemoteMessage msg) {
        Log.d(TAG, "From: " + msg.getFrom());
        Log.d(TAG, "to: " + msg.getTo());
        String from = msg.getFrom();
        // indexOf must be above zero, so "/topics/Energy" (index 8) passes while a sender
        // beginning with "Energy" (index 0) does not.
        if (from != null && from.indexOf("Energy") > 0) {
            topics = getSharedPreferences("Energy", Context.MODE_PRIVATE);
            Map<String, ?> allTopics = topics.getAll();
            for (String topic : allTopics.keySet()) {
                // Only the stored keys are used as topic names; their values are ignored.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }
            // A notification is posted only while activityNum is above zero, for a message with a
            // "tag" data entry and a notification payload.
            if (MyMultiDexApplication.activityNum > 0 && msg.getData().get("tag") != null && msg.getNotification() != null) {
                sendNotification(msg.getData().get("tag").toString(), msg.getNotification().getTitle(), msg.getNotification().getBody());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
    }

    private void sendNotification(String tag, String title, String body) {
        Intent intent = new Intent(this, UnityUserPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tag", tag);
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 3 is fixed, so with FLAG_UPDATE_CURRENT each new notification updates the
        // tag extra of the one shared PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 3, intent, flag);
        NotificationUtils notificationUtils=new NotificationUtils(this);
        // The tag is parsed with Integer.parseInt, so a non-numeric tag throws
        // NumberFormatException.
        notificationUtils.setContentIntent(pendingIntent)
                .sendNotification(Integer.parseInt(tag),
                            title,
                            body,
                            R.drawable.ic_stat_ic_notification
                    );
    }
}
