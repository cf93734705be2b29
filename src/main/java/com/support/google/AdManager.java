/*
 * Parses the settings.json text from SdkCache into public fields that other parts read through the
 * singleton. load rebuilds the settings object, counters, day counters, promotion items and game
 * config, then passes the "networks" section to AdConfig. A missing or unreadable file leaves each
 * field at its empty or default value. Counters keep their counts in SdkCache under keys built
 * from their names, so counts outlive reloads and restarts.
 */
package com.support.google;

import android.content.Context;

import com.android.common.SdkCache;
import com.android.common.SdkLog;
import com.support.google.analytics.AnalyticsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The settings model: counters, promotion items, game config, server address and extra data.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    static final String EXTRA_DATA = "_EXTRA_DATA_";

    /** The whole settings asset; other parts read their own sections from it. */
    public JSONObject settings = new JSONObject();
    public AdServerConfig appOpenCounter;
    public AdServerConfig interShowCounter;
    public AdServerConfig interClickCounter;
    public AdServerConfig videoShowCounter;
    public AdServerConfig videoClickCounter;
    public DaysCounter activeDays;
    public DaysCounter retentionDays;
    public AdColonyConfig adColonyConfig;
    public boolean autoStartEnabled;
    public int accessTimes;
    public String serverUrl;
    public Map<Integer, AdItem> items = new HashMap<>();
    public GameConfig gameConfig = new GameConfig();
    /**
     * Package-private so AdScheduler can replace it after fetching new extra data from the server.
     */
    String extraData;

    public static AdManager getInstance() {
        return instance;
    }

    public String getExtraData() {
        return extraData;
    }

    /** Reads the settings asset and parses the core's models. */
    public void load(Context context) {
        // Starting from an empty object means a null text or a parse error still sets every field,
        // from defaults.
        JSONObject s = new JSONObject();
        try {
            String text = SdkCache.cache().readText("settings.json", false, true);
            if (text != null) {
                s = new JSONObject(text);
            }
        } catch (Exception e) {
            SdkLog.log("settings unreadable: " + e);
        }
        // The shared settings object is replaced only once parsing has finished.
        settings = s;
        serverUrl = s.optString("serverUrl", null);
        autoStartEnabled = s.optBoolean("autoStart");
        accessTimes = s.optInt("accessTimes");
        JSONObject counters = s.optJSONObject("counters");
        // A counter is null when its entry is missing from "counters", so callers check before
        // calling increase.
        appOpenCounter = AdServerConfig.from(counters, "appOpen");
        interShowCounter = AdServerConfig.from(counters, "interShow");
        interClickCounter = AdServerConfig.from(counters, "interClick");
        videoShowCounter = AdServerConfig.from(counters, "videoShow");
        videoClickCounter = AdServerConfig.from(counters, "videoClick");
        // A day counter exists only when its flag is true; its stored count stays in the cache
        // even after the flag is turned off.
        activeDays = s.optBoolean("activeDays") ? new DaysCounter("_ACTIVE_DAYS_") : null;
        retentionDays = s.optBoolean("retentionDays") ? new DaysCounter("_RETENTION_DAYS_") : null;
        // A value saved by AdScheduler.refreshExtraData comes first; the settings' extraData is
        // only the fallback.
        extraData = SdkCache.cache().getString(EXTRA_DATA, s.optString("extraData", null));
        JSONObject colony = s.optJSONObject("adColony");
        adColonyConfig = null;
        if (colony != null) {
            adColonyConfig = new AdColonyConfig();
            adColonyConfig.zoneId = colony.optString("zoneId", null);
        }
        // Items are keyed by appId, so a duplicate appId keeps the last one listed, and an entry
        // without appId is stored under 0.
        items.clear();
        JSONArray list = s.optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            AdItem item = new AdItem();
            item.appId = o.optInt("appId");
            item.packageName = o.optString("packageName");
            item.imageName = o.optString("imageName");
            item.imageUrl = o.optString("imageUrl", null);
            item.videoId = o.optString("videoId", null);
            item.videoUrl = o.optString("videoUrl", null);
            // A missing yRatio defaults to 0.5.
            item.yRatio = (float) o.optDouble("yRatio", 0.5);
            item.delay = o.optLong("delay");
            items.put(item.appId, item);
        }
        // A fresh GameConfig on each load drops achievements and leaderboards no longer in the
        // settings.
        gameConfig = new GameConfig();
        JSONObject game = s.optJSONObject("game");
        if (game != null) {
            JSONObject a = game.optJSONObject("achievements");
            // A null section gives a null iterator, so the loop is skipped.
            for (Iterator<String> it = a != null ? a.keys() : null; it != null && it.hasNext(); ) {
                String name = it.next();
                GameConfig.AchievementConfig c = new GameConfig.AchievementConfig();
                c.id = a.optJSONObject(name).optString("id");
                c.isStep = a.optJSONObject(name).optBoolean("step");
                gameConfig.achievements.put(name, c);
            }
            JSONObject l = game.optJSONObject("leaderboards");
            for (Iterator<String> it = l != null ? l.keys() : null; it != null && it.hasNext(); ) {
                String name = it.next();
                GameConfig.LeaderboardConfig c = new GameConfig.LeaderboardConfig();
                c.id = l.optJSONObject(name).optString("id");
                gameConfig.leaderboards.put(name, c);
            }
        }
        AdConfig.getInstance().load(s.optJSONObject("networks"));
    }

    /** A counter configured by the server's settings. */
    public static class AdServerConfig {
        final String name;
        final String event;
        final JSONArray counts;

        AdServerConfig(String name, String event, JSONArray counts) {
            this.name = name;
            this.event = event;
            this.counts = counts;
        }

        /**
         * The event name defaults to the counter's name, and missing counts become an empty array,
         * so increase then only counts and never reports.
         */
        static AdServerConfig from(JSONObject counters, String name) {
            JSONObject o = counters != null ? counters.optJSONObject(name) : null;
            if (o == null) {
                return null;
            }
            JSONArray counts = o.optJSONArray("counts");
            return new AdServerConfig(name, o.optString("event", name), counts != null ? counts : new JSONArray());
        }

        /** Counts one more and reports the event when the count is one the settings list. */
        public void increase() {
            // The count is stored per counter name: "appOpen" is kept under "_COUNTER_appOpen".
            String key = "_COUNTER_" + name;
            int count = SdkCache.cache().getInt(key, 0) + 1;
            SdkCache.cache().saveObject(key, count);
            // With counts [1, 5, 10], the fifth call saves 5 and reports the event once with count
            // 5; break keeps a duplicate entry from reporting twice.
            for (int i = 0; i < counts.length(); i++) {
                if (counts.optInt(i) == count) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("count", count);
                    AnalyticsManager.getInstance().trackAll(event, params);
                    break;
                }
            }
        }
    }

    /** A number of days kept in the cache. */
    public static class DaysCounter {
        final String key;

        DaysCounter(String key) {
            this.key = key;
        }

        public void increase() {
            setDays(getDays() + 1);
        }

        public void reset() {
            setDays(0);
        }

        /**
         * Reads 0 until a value is saved under the key.
         */
        public int getDays() {
            return SdkCache.cache().getInt(key, 0);
        }

        public void setDays(int days) {
            SdkCache.cache().saveObject(key, days);
        }
    }

    public static class AdColonyConfig {
        public String zoneId;
    }

    /** One promotion item. */
    public static class AdItem {
        public int appId;
        public String packageName;
        public String imageName;
        public String imageUrl;
        public String videoId;
        public String videoUrl;
        public float yRatio;
        public long delay;
        /** What the native and cross-promotion views show (filled by DeliciousAds.start). */
        public String title;
        public String description;
        public String iconName;
        public String iconUrl;
    }

    public static class GameConfig {
        public Map<String, AchievementConfig> achievements = new HashMap<>();
        public Map<String, LeaderboardConfig> leaderboards = new HashMap<>();

        public static class AchievementConfig {
            public String id;
            public boolean isStep;
        }

        public static class LeaderboardConfig {
            public String id;
        }
    }

    /** What the analytics service is given at start. */
    public static class AdSettings {
    }

    public static class AdType {
        public static final int INTERSTITIAL = 1;
        public static final int VIDEO = 2;
        public static final int BANNER = 3;

        public static String typeName(int type) {
            switch (type) {
                case INTERSTITIAL:
                    return "interstitial";
                case VIDEO:
                    return "video";
                case BANNER:
                    return "banner";
                default:
                    return "other";
            }
        }

        public static class AdParams {
            public String placementId;
            public JSONObject extras;
        }
    }
}
