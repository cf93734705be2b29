/*
 * Keeps a process-wide set of game ids already passed to UnityAds.initialize, so repeated starts
 * for one id initialize it once.
 */
package com.support.unity;

import android.app.Activity;

import com.android.common.SdkLog;
import com.unity3d.ads.UnityAds;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts Unity Ads once per game id, however many placements use it.
 */
public class UnityHelper {
    private static final UnityHelper instance = new UnityHelper();
    private final Set<String> started = new HashSet<>();

    public static UnityHelper getInstance() {
        return instance;
    }

    /**
     * Synchronized, so of two threads starting one id only the one whose add returns true
     * initializes.
     */
    public synchronized void start(String gameId, Activity activity) {
        if (started.add(gameId)) {
            SdkLog.log("UnityHelper#start " + gameId);
            UnityAds.initialize(activity, gameId);
        }
    }
}
