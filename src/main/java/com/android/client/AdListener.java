package com.android.client;

import com.support.google.ads.AdCallbacks;

/**
 * Hears of one ad's load and show; each method does nothing until overridden.
 */
public class AdListener implements AdCallbacks.ShowCallback, AdCallbacks.LoadCallback {
    /**
     * One instance serves as both the show and the load callback, so a single subclass can follow
     * an ad from load to close.
     */
    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdShowFails() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdReward(boolean rewarded) {
    }

    @Override
    public void onAdLoadSuccess() {
    }

    @Override
    public void onAdLoadFails() {
    }
}
