package com.support.google.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Fans each call out to the trackers the settings name.
 */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void init(Context context) { }
    public void onPause(Activity activity) { }
    public void onResume(Context context) { }
    public void onKill(Activity activity) { }
    public void trackEvent(String key, String event, String eventType, int eventValue) { }
    public void trackValue(String key, String value) { }
    public void trackParams(String key, Map<String, Object> params) { }
    public void trackName(String key) { }
    public void trackAll(String key, Map<String, Object> params) { }
    public void rateUs(float star) { }
    public void setPlayerLevel(int level) { }
    public void onEvent(String event) { }
    public void onEventWithLabel(String event, String label) { }
    public void onEventWithMap(String event, Map<String, String> map) { }
    public void onEventValue(String event, Map<String, String> map, int value) { }
    public void onPageStart(String page) { }
    public void onPageEnd(String page) { }
    public void startLevel(String level) { }
    public void failLevel(String level) { }
    public void finishLevel(String level) { }
    public void pay(double amount, String item, int number, double price) { }
    public void buy(String item, int number, double price) { }
    public void use(String item, int number, double price) { }
    public void bonus(String item, int number, double price, int trigger) { }
    public void logFinishLevel(String level) { }
    public void logFinishAchievement(String achievement) { }
    public void logFinishTutorial(String tutorial) { }
    public void setUserProperty(String key, String value) { }
    public void trackAdShow(int type, String location, String network) { }
    public void trackAdClick(int type, String location, String network) { }
    public void beginCheckout(String currency, float amount, String itemId) { }
    public void trackPurchase(String itemId, float value, String currency) { }
    public void trackSubscribe(String itemId, String price, String currency, float amount) { }
}
