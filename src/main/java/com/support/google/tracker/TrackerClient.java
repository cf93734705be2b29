/*
 * Declares a basic tracker: init with its config, a resume hook, plain log events, transactions
 * with an order and amount, and custom events with attributes.
 */
package com.support.google.tracker;

import android.content.Context;

import com.support.google.SdkConfig;

import java.util.Map;

/**
 * A tracker the settings name (com.support.game.Tracker).
 */
public interface TrackerClient {
    void init(Context context, SdkConfig.TrackerConfig config);
    void onResume(Context context);
    void onLog(String event);
    void onTransaction(String order, String item, String currency, long amount);
    void onCustomEvent(String event, Map<String, Object> attributes);
}
