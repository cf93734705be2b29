// Stand-in for Umeng's analytics agent (outside code): logs each call it receives.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    static final String TAG = "Umeng";

    public enum EScenarioType { E_UM_NORMAL, E_UM_GAME }

    public static class UMAnalyticsConfig {
        final String key;
        final String channel;
        final EScenarioType type;

        public UMAnalyticsConfig(Context context, String key, String channel, EScenarioType type) {
            this.key = key;
            this.channel = channel;
            this.type = type;
        }
    }

    /**
     * Only logs, unlike Umeng: no analytics session starts, and the config's context is dropped.
     */
    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.i(TAG, "startWithConfigure key=" + config.key + " channel=" + config.channel + " " + config.type);
    }

    public static void setSessionContinueMillis(long millis) {
        Log.i(TAG, "setSessionContinueMillis " + millis);
    }

    public static void openActivityDurationTrack(boolean open) {
        Log.i(TAG, "openActivityDurationTrack " + open);
    }
}
