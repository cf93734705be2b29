// Stand-in for the mediation kit's BaseAdapter: what a network adapter implements, and the
// notify... events that keep loadedAds, log, and reach the kit's caller (AdsCore's listener).
package sdk.kit.ads.mediation;

import android.app.Application;
import android.util.Log;
import android.view.ViewGroup;

import com.norvomex.adsdk.core.AdListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import sdk.kit.ads.mediation.error.AdError;

public abstract class BaseAdapter {
    /** How long a loaded ad may wait to be shown. */
    public static final long AD_LIFETIME_MS = 60 * 60 * 1000L;
    /** Loaded ads by ad unit id. */
    public static final Map<String, LoadedAd> loadedAds = new HashMap<>();

    public abstract String getNetworkName();

    public abstract void initialize(Application application, String applicationKey,
                                    Map<String, Object> jsonConfig, InitCallback callback);

    public abstract void loadBanner(String adUnitId, AdUnitHolder adUnitHolder, BannerSize bannerAdSize);

    public abstract void loadInterstitial(String adUnitId, AdUnitHolder adUnitHolder);

    public abstract void loadNative(String adUnitId, AdUnitHolder adUnitHolder);

    public abstract void loadRewardedVideo(String adUnitId, AdUnitHolder adUnitHolder);

    public abstract void showBanner(String adUnitId, LoadedAd loadedAd, ViewGroup bannerContainer);

    public abstract void showInterstitial(String adUnitId, LoadedAd loadedAd);

    public abstract void showNative(String adUnitId, LoadedAd loadedAd, ViewGroup nativeAdContainer, int adLayoutId);

    public abstract void showRewardedVideo(String adUnitId, LoadedAd loadedAd);

    public abstract boolean isAdReady(String adUnitId);

    public abstract HashSet<String> getAdActivities();

    public abstract void destroyLoadedAd(LoadedAd loadedAd);

    public abstract void destroyAdUnit(AdUnitHolder adUnitHolder);

    protected String getAdInfo(AdUnitHolder adUnitHolder) {
        return getNetworkName() + "/" + (adUnitHolder.ad == null ? "-" : adUnitHolder.ad.getClass().getSimpleName());
    }

    protected String getLoadedAdInfo(LoadedAd loadedAd) {
        return getNetworkName() + "/" + loadedAd.ad.getClass().getSimpleName();
    }

    protected void notifyLoadStarted(String adUnitId, String adInfo) {
        log("load started", adUnitId, adInfo);
    }

    protected void notifyLoaded(String adUnitId, String adInfo, Object ad) {
        log("loaded", adUnitId, adInfo);
        loadedAds.put(adUnitId, new LoadedAd(ad, System.currentTimeMillis() + AD_LIFETIME_MS));
        AdListener listener = AdsCore.Holder.instance.listener;
        if (listener != null) listener.onAdUnitLoaded(adUnitId);
    }

    protected void notifyLoadFailed(String adUnitId, String adInfo, AdError error) {
        log("load failed: " + error, adUnitId, adInfo);
        AdListener listener = AdsCore.Holder.instance.listener;
        if (listener != null) listener.onAdUnitError(adUnitId, error);
    }

    protected void notifyShowing(String adUnitId, String adInfo, boolean fromCache) {
        log("showing", adUnitId, adInfo);
    }

    protected void notifyShowFailed(String adUnitId, AdError error) {
        log("show failed: " + error, adUnitId, getNetworkName());
        AdListener listener = AdsCore.Holder.instance.listener;
        if (listener != null) listener.onAdUnitError(adUnitId, error);
    }

    protected void notifyImpression(String adUnitId, String adInfo, boolean fromNetwork) {
        log("impression", adUnitId, adInfo);
        AdListener listener = AdsCore.Holder.instance.listener;
        if (listener != null) listener.onImpression(adUnitId);
    }

    protected void notifyClicked(String adUnitId, String adInfo) {
        log("clicked", adUnitId, adInfo);
        AdListener listener = AdsCore.Holder.instance.listener;
        if (listener != null) listener.onAdClicked(adUnitId);
    }

    /** A closed ad is used up: it leaves loadedAds. */
    protected void notifyClosed(String adUnitId, String adInfo) {
        log("closed", adUnitId, adInfo);
        loadedAds.remove(adUnitId);
        AdListener listener = AdsCore.Holder.instance.listener;
        if (listener != null) listener.onAdClose(adUnitId);
    }

    protected void notifyRewarded(String adUnitId, String adInfo) {
        log("rewarded", adUnitId, adInfo);
        AdListener listener = AdsCore.Holder.instance.listener;
        if (listener != null) listener.onRewardedVideoCompleted(adUnitId);
    }

    private static void log(String event, String adUnitId, String adInfo) {
        Log.d("KitStandIn", event + " " + adUnitId + " (" + adInfo + ")");
    }
}
