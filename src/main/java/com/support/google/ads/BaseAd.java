/*
 * Keeps the context and placement parameters each banner adapter gets at init. It routes the
 * adapter's load, show, click and failure notices to the log. Shows and clicks also go to the
 * controller's show listener, when one is set.
 */
package com.support.google.ads;

import android.content.Context;

import com.android.common.SdkLog;
import com.support.google.AdManager;

/**
 * What every banner adapter shares: its context, its placement and the notifications.
 */
public abstract class BaseAd implements Ad {
    protected Context context;
    protected AdManager.AdType.AdParams placementConfig;
    /** Hears of this banner's shows and clicks; set by the controller. */
    AdListeners.ShowListener events;

    @Override
    public void init(Context context, AdManager.AdType.AdParams params) {
        this.context = context;
        this.placementConfig = params;
    }

    /**
     * Names the adapter in log lines by class and placement id. Before init, or with no
     * parameters, the id prints as null.
     */
    private String name() {
        return getClass().getName() + " " + (placementConfig != null ? placementConfig.placementId : null);
    }

    /**
     * Loads and failures are only logged; they never reach the listener.
     */
    protected void notifyLoaded() {
        SdkLog.log("BaseAd#loaded " + name());
    }

    protected void notifyShown() {
        SdkLog.log("BaseAd#shown " + name());
        if (events != null) {
            events.onAdShow();
        }
    }

    protected void notifyClicked() {
        SdkLog.log("BaseAd#clicked " + name());
        if (events != null) {
            events.onAdClicked();
        }
    }

    protected void notifyFailed() {
        SdkLog.log("BaseAd#failed " + name());
    }
}
