package com.support.google.ads;

/**
 * What the ad adapters report to the controller.
 */
public class AdListeners {
    /** The ad is a FullScreenAd or a BaseAd. */
    public interface LoadListener {
        void onAdLoadSuccess(Object ad);
        void onAdLoadFails(Object ad);
    }

    /**
     * The controller passes one of these to show() and hears the outcome through it.
     */
    public interface ShowListener {
        void onAdShow();
        void onAdShowFails();
        void onAdClicked();
        void onAdClosed();
        void onAdReward(boolean rewarded);
    }
}
