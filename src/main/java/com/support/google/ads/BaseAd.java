package com.support.google.ads;

import android.content.Context;

import com.support.google.AdManager;

/**
 * What every banner adapter shares: its context, its placement and the notifications.
 */
public abstract class BaseAd implements Ad {
    protected Context context;
    protected AdManager.AdType.AdParams placementConfig;

    @Override
    public void init(Context context, AdManager.AdType.AdParams params) {
        this.context = context;
        this.placementConfig = params;
    }

    protected void notifyLoaded() { }
    protected void notifyShown() { }
    protected void notifyClicked() { }
    protected void notifyFailed() { }
}
