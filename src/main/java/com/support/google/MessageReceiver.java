/*
 * Builds and posts a notification from the alarm intent's extras bundle. Tapping it relaunches the
 * app's launcher activity with the bundle's event id and data copied into the launch intent. The
 * notification is tagged by the message "id", so a later message with the same id replaces it. A
 * looping bundle is pushed one AdScheduler.DAY later and handed back to AdScheduler.schedule
 * unchanged otherwise, so the same message repeats.
 */
package com.support.google;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Shows a pushed message when its alarm goes off; tapping it opens the app's launcher with the
 * message's event id and data as extras. A looping message is set again for the next day.
 */
public class MessageReceiver extends BroadcastReceiver {
    public static final String EVENT_ID = "eventId";
    public static final String EVENT_DATA = "eventData";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle message = intent.getExtras();
        // Without an "id" there is no tag for the notification and no request code for its
        // PendingIntent, so the message is dropped.
        if (message == null || message.getString("id") == null) {
            return;
        }
        String id = message.getString("id");
        boolean silent = message.getBoolean("silent");
        // Null when the package has no launcher activity; returning here also skips the loop
        // rescheduling below.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EVENT_ID, message.getString(EVENT_ID))
                .putExtra(EVENT_DATA, message.getString(EVENT_DATA));
        // The id's hash is the request code, so each message id has its own PendingIntent;
        // FLAG_UPDATE_CURRENT makes a repeat of the same id carry the newest extras.
        PendingIntent tap = PendingIntent.getActivity(context, id.hashCode(), launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a channel is required; silent messages get a separate low-importance channel
        // because a channel's importance is fixed once the channel exists.
        if (Build.VERSION.SDK_INT >= 26) {
            String channel = silent ? "sdk_silent" : "sdk_messages";
            manager.createNotificationChannel(new NotificationChannel(channel, "Messages",
                    silent ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channel);
        } else {
            // Before channels, sound, vibration and lights come from the defaults: none for
            // silent, all otherwise.
            builder = new Notification.Builder(context).setDefaults(silent ? 0 : Notification.DEFAULT_ALL);
        }
        // The icon is 0 when the app declares none, and a notification needs a valid small icon,
        // hence the system default.
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(message.getString("title"))
                .setContentText(message.getString("content"))
                .setNumber(message.getInt("badge"))
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(id, 0, builder.build());

        if (message.getBoolean("loop")) {
            // For example, a bundle with time T is scheduled again at T + AdScheduler.DAY, keeping
            // every other key.
            message.putLong("time", message.getLong("time") + AdScheduler.DAY);
            AdScheduler.schedule(context, message);
        }
    }
}
