package com.android.client;

/**
 * Hears of every ad shown or clicked; each method does nothing until overridden.
 */
public class AdEventListener {
    /**
     * Override only the events wanted; the other method stays a no-op.
     */
    public void onAdShow(String extraData, String key, int type) {
    }

    public void onAdClicked(String extraData, String key, int type) {
    }
}
