/*
 * Loads the analytics trackers named in the settings and fans each tracking call out to them. init
 * sorts each loaded object into services, plain trackers or game trackers, and game trackers also
 * sit in the tracker list. Each public method forwards only to the lists whose interfaces carry
 * that call. All state lives in the one shared instance, and calls made before init reach nobody.
 */
package com.support.google.analytics;

import android.app.Activity;
import android.content.Context;

import com.android.common.SdkLog;
import com.support.google.AdManager;
import com.support.google.SdkConfig;
import com.support.google.tracker.GameTrackerClient;
import com.support.google.tracker.TrackerClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fans each call out to the trackers the settings name ("trackers": name -> class name, or
 * {"class", "key", "secret"}). A tracker whose class is absent is skipped.
 */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    /**
     * Objects implementing AnalyticsService; each is prepared and then initialized when loaded.
     */
    private final List<AnalyticsService> services = new ArrayList<>();
    /**
     * Every TrackerClient, game trackers included.
     */
    private final List<TrackerClient> trackers = new ArrayList<>();
    /**
     * The TrackerClients that are also GameTrackerClients; only these get the level, page, economy
     * and pause or kill calls.
     */
    private final List<GameTrackerClient> gameTrackers = new ArrayList<>();
    /** The network of the first ad reported in this process. */
    private String firstPlatform;

    public static AnalyticsManager getInstance() {
        return instance;
    }

    /** Loads and starts the trackers of the settings; called by the core at start. */
    public void init(Context context) {
        // Clearing first means a repeated init replaces the trackers instead of adding a second
        // copy of each.
        services.clear();
        trackers.clear();
        gameTrackers.clear();
        JSONObject list = AdManager.getInstance().settings.optJSONObject("trackers");
        // With no "trackers" object the iterator is null and the loop does nothing.
        for (Iterator<String> it = list != null ? list.keys() : null; it != null && it.hasNext(); ) {
            String name = it.next();
            JSONObject entry = list.optJSONObject(name);
            // An entry is either an object read for class, key and secret, or a plain string that
            // is the class name itself. With neither, className is null and Class.forName throws
            // into the catch.
            String className = entry != null ? entry.optString("class", null) : list.optString(name, null);
            try {
                // newInstance needs a public no-argument constructor; any failure here, a missing
                // class included, ends in the catch below.
                Object tracker = Class.forName(className).newInstance();
                if (tracker instanceof AnalyticsService) {
                    AnalyticsService service = (AnalyticsService) tracker;
                    service.prepare(context);
                    // Each service gets a fresh AdSettings.
                    service.init(context, new AdManager.AdSettings());
                    services.add(service);
                } else if (tracker instanceof TrackerClient) {
                    // The string form of an entry gives no key or secret, so both stay null.
                    SdkConfig.TrackerConfig config = new SdkConfig.TrackerConfig();
                    config.key = entry != null ? entry.optString("key", null) : null;
                    config.secret = entry != null ? entry.optString("secret", null) : null;
                    ((TrackerClient) tracker).init(context, config);
                    trackers.add((TrackerClient) tracker);
                    // A game tracker goes into both lists, so it gets the TrackerClient calls as
                    // well as the game calls.
                    if (tracker instanceof GameTrackerClient) {
                        gameTrackers.add((GameTrackerClient) tracker);
                    }
                } else {
                    SdkLog.log("AnalyticsManager: " + className + " is no tracker, skipped");
                    // continue skips the success log for objects of neither kind.
                    continue;
                }
                SdkLog.log("AnalyticsManager: tracker " + name + " is " + className);
            } catch (Throwable e) {
                SdkLog.log("AnalyticsManager: tracker " + name + " (" + className + ") skipped: " + e);
            }
        }
    }

    public void onPause(Activity activity) {
        for (GameTrackerClient t : gameTrackers) t.onPause(activity);
    }

    public void onResume(Context context) {
        for (TrackerClient t : trackers) t.onResume(context);
    }

    public void onKill(Activity activity) {
        for (GameTrackerClient t : gameTrackers) t.onProcessKill(activity);
    }

    /**
     * Services get the four values as given. Trackers get them as a map, so ("level", "win",
     * "normal", 3) becomes {action=win, label=normal, value=3} under key "level".
     */
    public void trackEvent(String key, String event, String eventType, int eventValue) {
        SdkLog.log("AnalyticsManager: trackEvent " + key + " " + event + " " + eventType + " " + eventValue);
        for (AnalyticsService s : services) s.trackEvent(key, event, eventType, eventValue);
        Map<String, Object> params = new HashMap<>();
        params.put("action", event);
        params.put("label", eventType);
        params.put("value", eventValue);
        for (TrackerClient t : trackers) t.onCustomEvent(key, params);
    }

    public void trackValue(String key, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        trackParams(key, params);
    }

    /**
     * Goes to services and trackers but not to the game-tracker calls; trackAll adds those.
     */
    public void trackParams(String key, Map<String, Object> params) {
        SdkLog.log("AnalyticsManager: track " + key + " " + params);
        for (AnalyticsService s : services) s.logEventWithParams(key, params);
        for (TrackerClient t : trackers) t.onCustomEvent(key, params);
    }

    public void trackName(String key) {
        SdkLog.log("AnalyticsManager: track " + key);
        for (AnalyticsService s : services) s.logEvent(key);
        for (TrackerClient t : trackers) t.onLog(key);
    }

    /** As trackParams, and to the game trackers' events too. */
    public void trackAll(String key, Map<String, Object> params) {
        trackParams(key, params);
        // Game trackers take string values, so each value goes through String.valueOf: 3 becomes
        // "3" and null becomes "null".
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        for (GameTrackerClient t : gameTrackers) t.onEventMap(key, map);
    }

    public void rateUs(float star) {
        for (AnalyticsService s : services) s.rateUs(star);
    }

    public void setPlayerLevel(int level) {
        for (GameTrackerClient t : gameTrackers) t.setPlayerLevel(level);
    }

    public void onEvent(String event) {
        for (GameTrackerClient t : gameTrackers) t.onEvent(event);
    }

    public void onEventWithLabel(String event, String label) {
        for (GameTrackerClient t : gameTrackers) t.onEventLabel(event, label);
    }

    public void onEventWithMap(String event, Map<String, String> map) {
        for (GameTrackerClient t : gameTrackers) t.onEventMap(event, map);
    }

    public void onEventValue(String event, Map<String, String> map, int value) {
        for (GameTrackerClient t : gameTrackers) t.onEventValue(event, map, value);
    }

    public void onPageStart(String page) {
        for (GameTrackerClient t : gameTrackers) t.onPageStart(page);
    }

    public void onPageEnd(String page) {
        for (GameTrackerClient t : gameTrackers) t.onPageEnd(page);
    }

    public void startLevel(String level) {
        for (GameTrackerClient t : gameTrackers) t.startLevel(level);
    }

    public void failLevel(String level) {
        for (GameTrackerClient t : gameTrackers) t.failLevel(level);
    }

    public void finishLevel(String level) {
        for (GameTrackerClient t : gameTrackers) t.finishLevel(level);
    }

    public void pay(double amount, String item, int number, double price) {
        for (GameTrackerClient t : gameTrackers) t.pay(amount, item, number, price);
    }

    public void buy(String item, int number, double price) {
        for (GameTrackerClient t : gameTrackers) t.buy(item, number, price);
    }

    public void use(String item, int number, double price) {
        for (GameTrackerClient t : gameTrackers) t.use(item, number, price);
    }

    public void bonus(String item, int number, double price, int trigger) {
        for (GameTrackerClient t : gameTrackers) t.bonus(item, number, price, trigger);
    }

    /**
     * This method and the three after it reach only the services.
     */
    public void logFinishLevel(String level) {
        for (AnalyticsService s : services) s.levelUp(level);
    }

    public void logFinishAchievement(String achievement) {
        for (AnalyticsService s : services) s.unlockAchievement(achievement);
    }

    public void logFinishTutorial(String tutorial) {
        for (AnalyticsService s : services) s.tutorialComplete(tutorial);
    }

    public void setUserProperty(String key, String value) {
        for (AnalyticsService s : services) s.setUserProperty(key, value);
    }

    /** Called by the ad reporting for each shown ad. */
    public void trackAdShow(int type, String location, String network) {
        // Keeps the first non-null network reported; a null network leaves it unset for the next
        // call. For example, shows from "a" and then "b" both pass "a" as the first platform.
        firstPlatform = firstPlatform != null ? firstPlatform : network;
        for (AnalyticsService s : services) s.trackAdShow(type, location, network, firstPlatform);
    }

    /** Called by the ad reporting for each clicked ad. */
    public void trackAdClick(int type, String location, String network) {
        // Shares firstPlatform with trackAdShow, so whichever of the two runs first with a network
        // fixes it.
        firstPlatform = firstPlatform != null ? firstPlatform : network;
        for (AnalyticsService s : services) s.trackAdClick(type, location, network, firstPlatform);
    }

    /** Called by the payment flow as a purchase starts; it starts only while billing is valid. */
    public void beginCheckout(String currency, float amount, String itemId) {
        // Every service gets true for the flag.
        for (AnalyticsService s : services) s.beginCheckout(currency, true, amount, itemId);
    }

    /** Called by the payment flow for a bought product; the amount goes to the trackers in cents. */
    public void trackPurchase(String itemId, float value, String currency) {
        for (AnalyticsService s : services) s.trackPurchase(itemId, value, currency);
        // The value is multiplied by 100 and rounded, so 1.99 becomes 199; the transaction id is
        // empty.
        for (TrackerClient t : trackers) t.onTransaction("", itemId, currency, Math.round(value * 100));
    }

    /** Called by the payment flow for a bought subscription. */
    public void trackSubscribe(String itemId, String price, String currency, float amount) {
        for (AnalyticsService s : services) s.trackSubscribe(itemId, price, currency, amount);
        // Trackers get amount rather than the price string, converted to cents as in
        // trackPurchase.
        for (TrackerClient t : trackers) t.onTransaction("", itemId, currency, Math.round(amount * 100));
    }
}
