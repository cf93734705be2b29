/*
 * Starts AliveService with an intent that records whether to play silent audio and, optionally,
 * which activity class to relaunch; the three KeepAlive entry points differ only in these two
 * values.
 */
package com.support.alive;

import android.content.Context;
import android.content.Intent;

import com.support.google.KeepAlive;

/**
 * Keeps the app's process alive through a started service, AliveService.
 */
public class Alive implements KeepAlive {
    @Override
    public void startWithActivity(Context context, Class<?> activityClass) {
        start(context, activityClass, false);
    }

    @Override
    public void startWithMusic(Context context) {
        start(context, null, true);
    }

    @Override
    public void startSilent(Context context) {
        start(context, null, false);
    }

    private static void start(Context context, Class<?> activityClass, boolean music) {
        Intent intent = new Intent(context, AliveService.class).putExtra(AliveService.MUSIC, music);
        if (activityClass != null) {
            // The activity travels as a class name string, which the service stores and relaunches
            // by name.
            intent.putExtra(AliveService.ACTIVITY, activityClass.getName());
        }
        context.startService(intent);
    }
}
