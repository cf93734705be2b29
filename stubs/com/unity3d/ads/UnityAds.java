// Stand-in for Unity Ads' entry point (outside code): a game id starts it; once started, every
// named placement is ready.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    static final String TAG = "UnityAds";
    private static final Set<String> gameIds = new HashSet<>();

    public static void initialize(Activity activity, String gameId) {
        Log.d(TAG, "initialize " + gameId);
        gameIds.add(gameId);
    }

    public static boolean isReady(String placementId) {
        // Ready at once for any named placement here, unlike Unity Ads, which becomes ready only
        // after loading ads asynchronously.
        boolean ready = !gameIds.isEmpty() && placementId != null && !placementId.isEmpty();
        Log.d(TAG, "isReady " + placementId + " " + ready);
        return ready;
    }
}
