/*
 * Saves each start request's options in the private "alive" preferences, so that when the system
 * restarts the service with a null intent the saved options still apply. When music is on, a
 * looping silent AudioTrack is created once per service instance and released in onDestroy.
 */
package com.support.alive;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;
import android.util.Log;

/**
 * A started service that the system restarts when it is killed (START_STICKY). With music it keeps
 * a silent sound looping; with an activity it starts that activity again after a restart.
 */
public class AliveService extends Service {
    static final String MUSIC = "music";
    static final String ACTIVITY = "activity";
    private AudioTrack silence;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = getSharedPreferences("alive", MODE_PRIVATE);
        // A non-null intent is an explicit start and overwrites both saved options; a null intent
        // means a sticky restart, which relaunches the saved activity.
        if (intent != null) {
            prefs.edit().putBoolean(MUSIC, intent.getBooleanExtra(MUSIC, false))
                    .putString(ACTIVITY, intent.getStringExtra(ACTIVITY)).apply();
        } else {
            String activity = prefs.getString(ACTIVITY, null);
            if (activity != null) {
                startActivity(new Intent().setClassName(this, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        // The null check keeps repeated start commands from creating a second track.
        if (prefs.getBoolean(MUSIC, false) && silence == null) {
            playSilence();
        }
        return START_STICKY;
    }

    private void playSilence() {
        try {
            // 16000 zero bytes are one second of 16-bit mono audio at 8000 Hz, that is 8000
            // frames.
            byte[] samples = new byte[16000];
            silence = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, samples.length, AudioTrack.MODE_STATIC);
            silence.write(samples, 0, samples.length);
            // Loop points count frames, not bytes, hence length / 2; a loop count of -1 loops
            // without end.
            silence.setLoopPoints(0, samples.length / 2, -1);
            silence.play();
        } catch (Exception | Error e) {
            Log.w("AliveService", "no silent sound: " + e);
        }
    }

    @Override
    public void onDestroy() {
        if (silence != null) {
            silence.release();
            silence = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
