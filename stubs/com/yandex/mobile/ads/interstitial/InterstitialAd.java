// Stand-in for the Yandex Mobile Ads SDK's InterstitialAd: loads through the stand-in ad server;
// a shown ad is seen and then dismissed by the user, once.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.StandInAdServer;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private InterstitialAdEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandInAdServer.load(context, "interstitial", adUnitId, error -> {
            if (listener == null) return;
            loaded = error == null;
            if (loaded) listener.onAdLoaded(); else listener.onAdFailedToLoad(error);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Unlike the SDK's full-screen ad, nothing is displayed: the three callbacks fire together in
     * one main-thread post, and onAdClicked never fires.
     */
    public void show() {
        Log.d(StandInAdServer.TAG, "interstitial show " + adUnitId + ", loaded " + loaded);
        if (!loaded) return;
        loaded = false;
        StandInAdServer.post(() -> {
            if (listener == null) return;
            listener.onAdShown();
            listener.onImpression(new ImpressionData());
            listener.onAdDismissed();
        });
    }

    public void destroy() {
        Log.d(StandInAdServer.TAG, "interstitial destroy " + adUnitId);
        listener = null;
        loaded = false;
    }
}
