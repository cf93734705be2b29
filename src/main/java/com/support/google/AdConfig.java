/*
 * Holds the full-screen and video ad networks parsed from the settings, each mapping a network
 * name to its zones in the order the JSON lists them. AdManager.load passes in the "networks"
 * section, and every load replaces both maps; a missing section or subsection gives an empty map.
 */
package com.support.google;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad networks of the settings, with their zones.
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();

    /**
     * Reassigned by load rather than cleared, so a caller holding the old map keeps the previous
     * configuration.
     */
    public Map<String, NetworkConfig> fullScreenNetworks = new LinkedHashMap<>();
    public Map<String, NetworkConfig> videoNetworks = new LinkedHashMap<>();

    public static AdConfig getInstance() {
        return instance;
    }

    /** Parses the settings' "networks" section: {"full": {network: {"zones": [...]}}, "video": {...}}. */
    void load(JSONObject networks) {
        fullScreenNetworks = parse(networks != null ? networks.optJSONObject("full") : null);
        videoNetworks = parse(networks != null ? networks.optJSONObject("video") : null);
    }

    private static Map<String, NetworkConfig> parse(JSONObject section) {
        Map<String, NetworkConfig> map = new LinkedHashMap<>();
        // A null section yields a null iterator, so the loop runs zero times and the map stays
        // empty.
        for (Iterator<String> it = section != null ? section.keys() : null; it != null && it.hasNext(); ) {
            String name = it.next();
            NetworkConfig network = new NetworkConfig();
            JSONArray zones = section.optJSONObject(name).optJSONArray("zones");
            for (int i = 0; zones != null && i < zones.length(); i++) {
                NetworkConfig.ZoneConfig zone = new NetworkConfig.ZoneConfig();
                // Each zone records the key it was listed under.
                zone.networkName = name;
                // A missing appId or zoneId stays null.
                zone.appId = zones.optJSONObject(i).optString("appId", null);
                zone.zoneId = zones.optJSONObject(i).optString("zoneId", null);
                network.zones.add(zone);
            }
            map.put(name, network);
        }
        return map;
    }

    public static class NetworkConfig {
        public List<ZoneConfig> zones = new ArrayList<>();

        public static class ZoneConfig {
            public String networkName;
            public String appId;
            public String zoneId;
        }
    }
}
