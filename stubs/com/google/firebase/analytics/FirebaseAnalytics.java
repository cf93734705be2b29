// Stand-in for Firebase Analytics (outside code): logs each event, with its params, and each user
// property it receives.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static final class Param {
        public static final String VALUE = "value";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String CURRENCY = "currency";
        public static final String PRICE = "price";
        public static final String ITEM_ID = "item_id";
        public static final String ACHIEVEMENT_ID = "achievement_id";
        public static final String LEVEL = "level";
    }

    public static final class Event {
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
        public static final String LEVEL_UP = "level_up";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
    }

    /**
     * Unlike Firebase, which uses the context to reach the app, this stub ignores it.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * This method and the setters below only log, unlike Firebase: nothing is collected, stored or
     * uploaded.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "setAnalyticsCollectionEnabled " + enabled);
    }

    /** Logs the event as "logEvent name {key=value:Type, ...}" (keys sorted). */
    public void logEvent(String name, Bundle params) {
        // Unlike Firebase, which queues the event for upload, this only builds and writes one log
        // line.
        Map<String, String> shown = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                shown.put(key, value + (value == null ? "" : ":" + value.getClass().getSimpleName()));
            }
        }
        Log.i(TAG, "logEvent " + name + " " + shown);
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }
}
