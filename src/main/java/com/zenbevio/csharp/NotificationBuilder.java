/*
 * Builds and posts one notification with custom small and big layouts. On Android 8.0 (O) and
 * above it uses the platform Notification.Builder with a NotificationChannel; below that it uses
 * NotificationCompat.Builder. The constructor creates exactly one of the two builders for the
 * running SDK. The chained setters pass each value to whichever builder exists. showNotification
 * then fills both layouts, attaches a PendingIntent carrying the tag, and posts with the fixed id
 * 0, so each post replaces the previous one. The constructor's tag decides sound: any nonzero tag
 * means default sound, and zero means a silent, low-importance channel on O and above.
 */
package com.zenbevio.csharp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NotificationBuilder
{
    //android O 以下版本
    private NotificationCompat.Builder mCompatBuilder = null;
    /**
     * Kept for showNotification, which needs it for the PendingIntent, the NotificationManager,
     * the package name and the app-name string.
     */
    private Context mContext = null;
    //android 8.0 以上版本推送用
    private android.app.Notification.Builder mBuilder = null;
    /**
     * Created only on O and above, and registered just before posting. Its id is the constructor
     * tag as decimal text, e.g. tag 3 gives channel id "3".
     */
    private NotificationChannel mChannel = null;

    /**
     * Afterwards exactly one of mCompatBuilder and mBuilder is non-null, chosen by SDK level, and
     * every later method checks which one it has.
     */
    public NotificationBuilder(Context context, int tag)
    {
        mContext = context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            mCompatBuilder = new NotificationCompat.Builder(context);
            // Below O, only a nonzero tag turns on the default sound; tag 0 leaves the defaults
            // unset.
            if (tag != 0)
            {
                mCompatBuilder.setDefaults(android.app.Notification.DEFAULT_SOUND);
            }

            mCompatBuilder.setAutoCancel(true);
        }
        else
        {
            // The builder's channel id is the tag as text, the same string used for mChannel
            // below, so the notification is posted on that channel.
            mBuilder = new android.app.Notification.Builder(context, "" + tag);
            mBuilder.setAutoCancel(true);
            // On O and above the channel's own sound and importance take over from builder
            // defaults, so the branch below is what actually decides sound.
            mBuilder.setDefaults(android.app.Notification.DEFAULT_SOUND);
            if (tag != 0)
            {
                // Nonzero tag: default importance, the system default notification sound and
                // default audio attributes.
                mChannel = new NotificationChannel("" + tag, "notice", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(true);
                mChannel.setShowBadge(true);
                mChannel.setSound(android.provider.Settings.System.DEFAULT_NOTIFICATION_URI,
                        android.app.Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            else
            {
                // Tag 0: low importance and no sound, so notifications on this channel arrive
                // silently.
                mChannel = new NotificationChannel("" + tag, "notice", NotificationManager.IMPORTANCE_LOW);
                mChannel.enableLights(true);
                mChannel.setShowBadge(true);
                mChannel.setSound(null, null);
            }
        }
    }

    //通知小图标
    public NotificationBuilder setIcon(int icon)
    {
        // Each setter forwards to whichever builder the constructor made and returns this, so
        // calls can be chained before showNotification.
        if (mCompatBuilder != null)
            mCompatBuilder.setSmallIcon(icon);
        if (mBuilder != null)
        {
            mBuilder.setSmallIcon(icon);
        }
        return this;
    }

    public NotificationBuilder setLargeIcon(Context context, int icon)
    {
        // BitmapFactory.decodeResource returns null when the resource can't be decoded as a
        // bitmap, and that null is what the builder then receives.
        if (mCompatBuilder != null)
            mCompatBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
        if (mBuilder != null)
        {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
        }
        return this;
    }

    //通知小图标背景颜色
    public NotificationBuilder setColor(String color)
    {
        // Color.parseColor accepts text such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise, before either builder is changed.
        if (mCompatBuilder != null)
            mCompatBuilder.setColor(Color.parseColor(color));
        if (mBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mBuilder.setColor(Color.parseColor(color));
        return this;
    }

    //设置通知标题
    public NotificationBuilder setContentTitle(String title)
    {
        if (mCompatBuilder != null)
            mCompatBuilder.setContentTitle(title);
        if (mBuilder != null)
            mBuilder.setContentTitle(title);
        return this;
    }

    //设置通知内容
    public NotificationBuilder setContentText(String text)
    {
        if (mCompatBuilder != null)
            mCompatBuilder.setContentText(text);
        if (mBuilder != null)
            mBuilder.setContentText(text);
        return this;
    }

    //传入一个标记，用于点击通知传回
    public void showNotification(Intent intent, int tag, String contentText, String btnText)
    {
        // A null intent returns here, so nothing is posted.
        if (intent == null)
            return;
        // The tag travels as the "tag" int extra, which UnityUserPlayerActivity reads back when it
        // is the activity this intent opens.
        intent.putExtra("tag", tag);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23 (M). Android 12 and later reject a PendingIntent
        // without an explicit mutability flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for equal intents and
        // replaces its extras, so the latest tag wins.
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent, flag);

        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The list holds the small layout at index 0 and the big layout at index 1.
        List<Integer> layout = getLayouts();
        int smallLayout = layout.get(0);
        int bigLayout = layout.get(1);
        if (nm != null)
        {
            Random random = new Random();
            // Picks one of two drawables with equal chance; a tag above 1000 switches to a second
            // pair of drawables.
            int iconImage = new int[]{R.drawable.ui_butterfly_10011, R.drawable.ui_butterfly_10021}[random.nextInt(2)];
            if(tag>1000)
                iconImage = new int[]{R.drawable.ui_pupa_1001, R.drawable.ui_pupa_1002}[random.nextInt(2)];
            // This SDK test matches the constructor's choice on the same device, so mBuilder and
            // mChannel exist here, and mCompatBuilder exists in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                mBuilder.setContentIntent(pi);
                // setCustomContentView replaces the standard collapsed layout. Its title is always
                // the app name, so a title set through setContentTitle is not what this view
                // shows.
                RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), smallLayout);
                mBuilder.setCustomContentView(remoteViews);
                remoteViews.setTextViewText(R.id.textSmallTitle, mContext.getString(R.string.app_name));
                remoteViews.setTextViewText(R.id.textSmallContent, contentText);
                remoteViews.setTextViewText(R.id.textSmallBtn, btnText);
                remoteViews.setImageViewResource(R.id.imageSmallIcon, iconImage);

                // The expanded view uses the big layout with the same app name, text, button text
                // and icon.
                RemoteViews bigViews = new RemoteViews(mContext.getPackageName(), bigLayout);
                mBuilder.setCustomBigContentView(bigViews);
                bigViews.setTextViewText(R.id.textBigTitle, mContext.getString(R.string.app_name));
                bigViews.setTextViewText(R.id.textBigContent, contentText);
                bigViews.setTextViewText(R.id.textBigBtn, btnText);
                bigViews.setImageViewResource(R.id.imageBigIcon, iconImage);

                // The channel must be registered before notify. Registering an existing id again
                // does not change its importance or sound, so a channel created earlier for the
                // same tag keeps its first settings.
                nm.createNotificationChannel(mChannel);
                nm.notify(0, mBuilder.build());
            }
            else
            {
                // Pre-O path: the same two views on the compat builder, with no channel.
                mCompatBuilder.setContentIntent(pi);
                RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), smallLayout);
                mCompatBuilder.setCustomContentView(remoteViews);
                remoteViews.setTextViewText(R.id.textSmallTitle, mContext.getString(R.string.app_name));
                remoteViews.setTextViewText(R.id.textSmallContent, contentText);
                remoteViews.setTextViewText(R.id.textSmallBtn, btnText);
                remoteViews.setImageViewResource(R.id.imageSmallIcon, iconImage);

                RemoteViews bigViews = new RemoteViews(mContext.getPackageName(), bigLayout);
                mCompatBuilder.setCustomBigContentView(bigViews);
                bigViews.setTextViewText(R.id.textBigTitle, mContext.getString(R.string.app_name));
                bigViews.setTextViewText(R.id.textBigContent, contentText);
                bigViews.setTextViewText(R.id.textBigBtn, btnText);
                bigViews.setImageViewResource(R.id.imageBigIcon, iconImage);

                // Uses the same fixed id 0 as the O branch.
                nm.notify(0, mCompatBuilder.build());
            }
        }

    }

    /**
     * Builds a new two-element list on each call; showNotification relies on this order.
     */
    private List<Integer> getLayouts()
    {
        List<Integer> integerList = new ArrayList<>();

            integerList.add(R.layout.notification_small);
            integerList.add(R.layout.notification_big);

        return integerList;
    }
}
