package com.support.google.ads;

import android.content.Context;
import android.view.View;

/**
 * Creates the ad adapters the settings name, loads them and shows them at a location.
 */
public class AdController {
    private static final AdController instance = new AdController();

    public static AdController getInstance() {
        return instance;
    }

    public void createAds(Context context, boolean refresh) { }
    public void setHomeAdListener(AdCallbacks.LoadingCallback listener) { }
    public boolean hasBanner(String location) { return false; }
    public boolean hasFull(String location) { return false; }
    public boolean hasGDPR() { return false; }
    public void resetGDPR() { }
    public void showBanner(String location, int gravity) { }
    public void showBannerWithId(String location, int gravity, int id) { }
    public void closeBanner(String location) { }
    public View getBannerView(String location) { return null; }
    public void destroyBannerView(String location, View view) { }
    public void showFullAd(String location, AdCallbacks.ShowCallback callback) { }
    public void showFullAdAsActivity(String location) { }
    public void loadFullAd(String location, AdCallbacks.LoadCallback callback) { }
    public void showRewardAd(String location, AdCallbacks.ShowCallback callback) { }
    public boolean hasRewardAd(String location) { return false; }
    public boolean hasHomeAd() { return false; }
    public void showHomeAd(AdCallbacks.ShowCallback callback) { }
    public boolean hasNativeAd(String location) { return NativeAds.has(location); }
    public void destroyNativeAdView(String location, View view) { NativeAds.destroy(location, view); }
    public void showDeliciousIconAd(int x, int y, int width, int height, String location) { DeliciousAds.showIcon(x, y, width, height, location); }
    public boolean hasDeliciousIconAd() { return DeliciousAds.has(); }
    public void closeDeliciousIconAd() { DeliciousAds.closeIcon(); }
    public void showDeliciousBannerAd(int x, int y, int width, int height, String location) { DeliciousAds.showBanner(x, y, width, height, location); }
    public boolean hasDeliciousBannerAd() { return DeliciousAds.has(); }
    public void closeDeliciousBannerAd() { DeliciousAds.closeBanner(); }
    public boolean hasDeliciousVideoAd() { return DeliciousAds.has(); }
    public void showDeliciousVideoAd(String navigationMode) { DeliciousAds.showVideo(navigationMode); }
    public boolean hasDeliciousAd() { return DeliciousAds.has(); }
}
