// Stand-in for the Yandex Mobile Ads SDK's BannerAdView: a view that loads through the stand-in
// ad server, reports an impression once it is on screen, and a click (which leaves the app).
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.StandInAdServer;

/**
 * Unlike the SDK's banner, this view draws no ad content, and loads follow StandInAdServer's id
 * and network rules.
 */
public class BannerAdView extends View {
    private String adUnitId;
    private BannerAdEventListener listener;
    private boolean loaded;
    private boolean impressed;

    public BannerAdView(Context context) {
        super(context);
        // A tap fires all three callbacks at once, whereas the SDK reports the return only when
        // the user comes back.
        setOnClickListener(v -> {
            Log.d(StandInAdServer.TAG, "banner clicked " + adUnitId);
            if (listener == null) return;
            listener.onAdClicked();
            listener.onLeftApplication();
            listener.onReturnedToApplication();
        });
    }

    public void setAdSize(AdSize adSize) {
        setMinimumWidth(adSize.width);
        setMinimumHeight(adSize.height);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandInAdServer.load(getContext(), "banner", adUnitId, error -> {
            if (listener == null) return;
            loaded = error == null;
            if (loaded) listener.onAdLoaded(); else listener.onAdFailedToLoad(error);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressed && listener != null) {
            impressed = true;
            Log.d(StandInAdServer.TAG, "banner on screen " + adUnitId);
            StandInAdServer.post(() -> {
                if (listener != null) listener.onImpression(new ImpressionData());
            });
        }
    }

    public void destroy() {
        Log.d(StandInAdServer.TAG, "banner destroy " + adUnitId);
        listener = null;
        loaded = false;
    }
}
