// Stand-in for the Yandex Mobile Ads SDK's RewardedAd: loads through the stand-in ad server;
// a shown ad is watched to the end (rewarded) and then dismissed by the user, once.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.StandInAdServer;

public class RewardedAd {
    private final Context context;
    private String adUnitId;
    private RewardedAdEventListener listener;
    private boolean loaded;

    public RewardedAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandInAdServer.load(context, "rewarded", adUnitId, error -> {
            if (listener == null) return;
            loaded = error == null;
            if (loaded) listener.onAdLoaded(); else listener.onAdFailedToLoad(error);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing plays: shown, impression, reward and dismissal arrive together in one main-thread
     * post, and onAdClicked never fires, unlike the SDK.
     */
    public void show() {
        Log.d(StandInAdServer.TAG, "rewarded show " + adUnitId + ", loaded " + loaded);
        if (!loaded) return;
        loaded = false;
        StandInAdServer.post(() -> {
            if (listener == null) return;
            listener.onAdShown();
            listener.onImpression(new ImpressionData());
            // This Reward carries no amount or type, unlike the SDK's.
            listener.onRewarded(new Reward());
            listener.onAdDismissed();
        });
    }

    public void destroy() {
        Log.d(StandInAdServer.TAG, "rewarded destroy " + adUnitId);
        listener = null;
        loaded = false;
    }
}
