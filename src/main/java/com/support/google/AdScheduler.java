/*
 * Turns push requests into Bundles and schedules each as an alarm through ClockMaster, with a
 * PendingIntent broadcast to MessageReceiver whose data URI carries the message id. Since alarms
 * match by that URI, cancelMessage rebuilds the same PendingIntent from the id alone. The other
 * methods call the server at AdManager's serverUrl: refreshExtraData compares and stores the extra
 * data, and refresh sends the cached push token, project and user tag. Without a serverUrl neither
 * makes a request.
 */
package com.support.google;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.common.ClockMaster;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;

import java.util.Date;
import java.util.HashMap;

/**
 * Push messages as local notifications, and the extra data of the server.
 */
public class AdScheduler {
    private static final AdScheduler instance = new AdScheduler();
    /**
     * One day in milliseconds, 86,400,000.
     */
    static final long DAY = 24 * 3600 * 1000L;

    public interface ScheduleListener {
        void onSuccess(String data);
        void onFailure(String data);
        void onUntouched(String data);
    }

    public static AdScheduler getInstance() {
        return instance;
    }

    /** The alarm of one message; one per id, so pushing an id again replaces its message. */
    static PendingIntent alarm(Context context, String id, Bundle message) {
        // Intent matching ignores extras, so the data URI is what tells messages apart: id "a1"
        // gives the URI message:a1.
        Intent intent = new Intent(context, MessageReceiver.class)
                .setData(Uri.fromParts("message", id, null));
        if (message != null) {
            intent.putExtras(message);
        }
        // Request code 0 is shared by all messages, leaving the URI as the only key;
        // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the message's alarm at its time; a looping message comes back each day after. */
    static void schedule(Context context, Bundle message) {
        long time = message.getLong("time");
        if (message.getBoolean("loop")) {
            // A past time moves forward by whole days until it is in the future: a time 30 hours
            // ago becomes 18 hours from now.
            while (time < System.currentTimeMillis()) {
                time += DAY;
            }
            // The advanced time is written back so the alarm's extras hold the time it fires; a
            // non-looping past time is passed on unchanged.
            message.putLong("time", time);
        }
        ClockMaster.startClock(context, new Date(time), alarm(context, message.getString("id"), message));
    }

    /** @param timeMillis the time to show the message, in epoch milliseconds */
    public void pushMessage(String id, String title, String content, long timeMillis, boolean loop,
                            String update, String customTag, String customValue, int badge,
                            boolean silent, String eventID, String eventData) {
        SdkLog.log("push message " + id + " at " + new Date(timeMillis));
        Bundle message = new Bundle();
        message.putString("id", id);
        message.putString("title", title);
        message.putString("content", content);
        message.putLong("time", timeMillis);
        message.putBoolean("loop", loop);
        message.putInt("badge", badge);
        message.putBoolean("silent", silent);
        message.putString(MessageReceiver.EVENT_ID, eventID);
        message.putString(MessageReceiver.EVENT_DATA, eventData);
        schedule(SdkEnv.context(), message);
    }

    public void cancelMessage(String id) {
        // Null extras still match the scheduled alarm because the match is by id; cancelling the
        // PendingIntent as well means a later push with this id creates a new one.
        PendingIntent intent = alarm(SdkEnv.context(), id, null);
        ClockMaster.cancelClock(SdkEnv.context(), intent);
        intent.cancel();
    }

    public static void setUserTag(String tag) {
        // The tag is saved first because refresh reads it from the cache.
        SdkCache.cache().saveObject("_USER_TAG_", tag);
        instance.refresh();
    }

    /** Opening the app clears its shown messages and their badge. */
    public void onResume(Activity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** Fetches the extra data from the server; the listener hears whether it is new, unchanged or failed. */
    public void refreshExtraData(final ScheduleListener listener) {
        final AdManager manager = AdManager.getInstance();
        // With no server, the listener gets the current extra data as a failure and no request is
        // made.
        if (manager.serverUrl == null) {
            listener.onFailure(manager.extraData);
            return;
        }
        SdkCache.cache().requestUrl(0, manager.serverUrl + "/extraData", SdkCore.serverParams(), false,
                new SdkCache.CacheCallback() {
                    @Override
                    public void onSuccess(int tag, String result) {
                        // Equal text counts as untouched and is not saved again; a changed value
                        // is saved under EXTRA_DATA, which AdManager.load reads first on its next
                        // load.
                        if (result.equals(manager.extraData)) {
                            listener.onUntouched(result);
                        } else {
                            manager.extraData = result;
                            SdkCache.cache().saveObject(AdManager.EXTRA_DATA, result);
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int tag) {
                        // A failure hands back the last known extra data, which may be null.
                        listener.onFailure(manager.extraData);
                    }
                });
    }

    /** Tells the server the push token and the user's tag; nothing waits for the answer. */
    public void refresh() {
        String url = AdManager.getInstance().serverUrl;
        if (url == null) {
            return;
        }
        HashMap<String, String> params = SdkCore.serverParams();
        // Values missing from the cache are sent as empty strings.
        params.put("token", SdkCache.cache().getString("_FIREBASE_TOKEN_", ""));
        params.put("project", SdkCache.cache().getString("_FIREBASE_PROJECT_", ""));
        params.put("tag", SdkCache.cache().getString("_USER_TAG_", ""));
        SdkCache.cache().requestUrl(0, url + "/refresh", params, false, new SdkCache.CacheCallback() {
            @Override
            public void onSuccess(int tag, String result) {
                SdkLog.log("refresh sent");
            }

            @Override
            public void onFailure(int tag) {
                SdkLog.log("refresh failed");
            }
        });
    }
}
