/*
 * Declares the calls an analytics back end must answer: setup through init and prepare, named
 * events with or without parameters, and typed events for purchases, subscriptions, checkout, ad
 * shows and clicks, achievements, levels, ratings, tutorials and user properties. The interface
 * holds no state and fixes no order of calls, so each implementation decides both.
 */
package com.support.google.analytics;

import android.content.Context;

import com.support.google.AdManager;

import java.util.Map;

/**
 * An analytics service the settings name (com.support.firebase.Tracker).
 */
public interface AnalyticsService {
    void init(Context context, AdManager.AdSettings settings);
    void trackEvent(String category, String action, String label, long value);
    void prepare(Context context);
    void logEvent(String name);
    void logEventWithParams(String name, Map<String, Object> params);
    void trackSubscribe(String itemId, String price, String currency, float amount);
    void trackPurchase(String itemId, float value, String currency);
    void unlockAchievement(String achievementId);
    void levelUp(String level);
    void rateUs(float star);
    void trackAdClick(int type, String posName, String platform, String fstPlatform);
    void trackAdShow(int type, String posName, String platform, String fstPlatform);
    void beginCheckout(String currency, boolean enable, float amount, String itemId);
    void tutorialComplete(String content);
    void setUserProperty(String key, String value);
}
