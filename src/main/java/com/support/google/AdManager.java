package com.support.google;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings model: counters, promotion items, game config, server address and extra data.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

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

    public static AdManager getInstance() {
        return instance;
    }

    public String getExtraData() { return null; }

    /** A counter configured by the server's settings. */
    public static class AdServerConfig {
        public void increase() { }
    }

    public static class DaysCounter {
        public void increase() { }
        public void reset() { }
        public int getDays() { return 0; }
        public void setDays(int days) { }
    }

    public static class AdColonyConfig {
        public String zoneId;
    }

    /** One promotion item. */
    public static class AdItem {
        public int appId;
        public String packageName;
        public String imageName;
        public String videoId;
        public float yRatio;
        public long delay;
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

        public static String typeName(int type) { return ""; }

        public static class AdParams {
            public String placementId;
            public JSONObject extras;
        }
    }
}
