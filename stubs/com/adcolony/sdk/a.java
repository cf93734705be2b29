// Stand-in for the AdColony SDK's entry point (outside code, obfuscated name "a"): configures the app
// and its zones, fills ad requests for configured zones and keeps the reward listener. Answers
// arrive on the main thread, as the real SDK's do.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class a {
    static final String TAG = "AdColony";
    static final Set<String> zones = new HashSet<>();
    static l rewardListener;
    static g showing;

    /** Configures the app id and its zones. */
    public static boolean a(Activity activity, String appId, String[] zoneIds) {
        Log.d(TAG, "configure " + appId + " zones " + Arrays.toString(zoneIds));
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    /** Requests an ad for a zone: filled when the zone was configured, else not filled. */
    public static boolean a(final String zoneId, final h listener, b options) {
        Log.d(TAG, "request zone " + zoneId);
        // Fills at once from the configured zones alone; the real SDK asks its servers for an ad.
        final boolean filled = zones.contains(zoneId);
        post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, (filled ? "filled zone " : "not filled zone ") + zoneId);
                if (filled) {
                    listener.a(new g(zoneId, listener));
                } else {
                    listener.a(new n(zoneId, false));
                }
            }
        }, 0);
        return true;
    }

    /** Sets the listener that hears of rewards. */
    public static boolean a(l listener) {
        Log.d(TAG, "reward listener " + listener);
        rewardListener = listener;
        return true;
    }

    public static void b() {
        Log.d(TAG, "release");
    }

    /** For tests: the viewer clicks the ad on screen. */
    public static void click() {
        Log.d(TAG, "click " + showing);
        if (showing != null) {
            showing.a.g(showing);
        }
    }

    static void post(Runnable r, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delay);
    }
}
