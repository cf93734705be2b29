package com.android.client;

/**
 * Hears of the SDK's start and of the data that launched the app; does nothing until overridden.
 */
public class SdkResultListener {
    public void onInitialized() {
    }

    /**
     * json is handed over as received, and parsing is left to the override.
     */
    public void onReceiveNotificationData(String json) {
    }
}
