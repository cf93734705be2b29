package com.support.google.ads;

/**
 * What the host hands in to hear of one ad.
 */
public class AdCallbacks {
    /**
     * AdController delivers at most one of onAdShowFails or onAdClosed for each show, and none of
     * these callbacks after it.
     */
    public interface ShowCallback {
        void onAdShow();
        void onAdShowFails();
        void onAdClicked();
        void onAdClosed();
        void onAdReward(boolean rewarded);
    }

    public interface LoadCallback {
        void onAdLoadSuccess();
        void onAdLoadFails();
    }

    /**
     * Brackets the wait for a home ad. closeLoading comes when the load answers, just before the
     * show.
     */
    public interface LoadingCallback {
        void showLoading();
        void closeLoading();
    }
}
