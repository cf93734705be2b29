package com.support.google;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad networks of the settings, with their zones.
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();

    public Map<String, NetworkConfig> fullScreenNetworks = new LinkedHashMap<>();
    public Map<String, NetworkConfig> videoNetworks = new LinkedHashMap<>();

    public static AdConfig getInstance() {
        return instance;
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
