/*
 * Starts the GameAnalytics SDK for this tracker by tagging the build with the app's version name
 * and passing the configured key and secret. init stores the settings and starts the SDK at once
 * only when its context is an Activity. Otherwise onResume starts it later from the stored
 * settings, so init must run before the first onResume. The log, transaction and custom-event
 * callbacks do nothing.
 */
package com.support.game;

import android.app.Activity;
import android.content.Context;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.gameanalytics.sdk.GameAnalytics;
import com.support.google.SdkConfig;
import com.support.google.tracker.TrackerClient;

import java.util.Map;

public class Tracker implements TrackerClient {

    private boolean initialized;
    private SdkConfig.TrackerConfig settings;

    @Override
    public void init(Context context, SdkConfig.TrackerConfig settings) {
        GameAnalytics.configureBuild(SdkEnv.env().versionName);
        GameAnalytics.a();
        GameAnalytics.b();
        GameAnalytics.c();
        this.settings = settings;
        if (context instanceof Activity) {
            SdkLog.log("Tracker#game is init... ");
            GameAnalytics.initializeWithGameKey((Activity) context, settings.key, settings.secret);
            // Setting the flag here keeps onResume from starting the SDK a second time.
            initialized = true;
        }
    }

    @Override
    public void onResume(Context context) {
        // Initialization is retried here if init() did not receive an Activity
        if (!initialized) {
            try {
                SdkLog.log("Tracker#game is init on resume...");
                // A context that is not an Activity throws ClassCastException on this cast. The
                // catch then leaves initialized false, so the next onResume tries again.
                GameAnalytics.initializeWithGameKey((Activity) context, settings.key, settings.secret);
                initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLog(String event) {

    }

    @Override
    public void onTransaction(String order, String item, String currency, long amount) {

    }

    @Override
    public void onCustomEvent(String event, Map<String, Object> attributes) {

    }
}
