package com.support.google;

/**
 * Settings of the trackers.
 */
public class SdkConfig {
    /**
     * A plain holder for one tracker's key and secret; nothing here checks them.
     */
    public static class TrackerConfig {
        public String key;
        public String secret;
    }
}
