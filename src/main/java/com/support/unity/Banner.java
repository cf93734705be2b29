/*
 * Adapts Unity Ads banners to the app's Ad interface. init starts the Unity SDK with the gameId
 * from the params extras, and load asks Unity for a banner for the configured placement. Unity's
 * banner callbacks then set the view and loaded flag and forward events to the stored load and
 * show listeners and to BaseAd's notify methods. The listener registered with UnityBanners is
 * static, so events reach whichever Banner called load last.
 */
package com.support.unity;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.android.common.SdkLog;
import com.support.google.AdManager;
import com.support.google.ads.Ad;
import com.support.google.ads.AdListeners;
import com.support.google.ads.BaseAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

/**
 * Unity banner adapter. The banner view exists only between Unity's loaded callback and its unloaded
 * callback or release.
 */
public class Banner extends BaseAd implements Ad, IUnityBannerListener {
    View bannerView;
    boolean loaded;
    private String gameId;
    private AdListeners.LoadListener loadListener = null;
    private AdListeners.ShowListener showListener = null;
    private final UnityHelper unityHelper = UnityHelper.getInstance();

    @Override
    public void init(Context activity, AdManager.AdType.AdParams params) {
        super.init(activity, params);

        // The context is cast to Activity for UnityHelper.start, so it must be one. optString
        // returns an empty string for a missing key, so an absent gameId skips starting Unity.
        if (params != null && params.extras != null) {
            gameId = params.extras.optString("gameId");
            if (gameId != null && !"".equals(gameId)) {
                unityHelper.start(gameId, (Activity) activity);
                SdkLog.log("Banner#unity start");
            } else {
                SdkLog.log("Unity Ads initialized failed, gameId is empty");
            }
        } else {
            SdkLog.log("Unity Ads initialized failed");
        }
    }

    @Override
    public void load(AdListeners.LoadListener loadListener, boolean respectConfig) {
        this.loadListener = loadListener;

        try {
            prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A placement Unity does not report as ready fails the load at once. Success is never
            // reported here; it arrives later through onUnityBannerLoaded.
            if (UnityAds.isReady(placementConfig.placementId)) {
                Log.d(TAG, "Unityplacement is ready, load it");
                UnityBanners.loadBanner((Activity) context, placementConfig.placementId);
                UnityBanners.setBannerListener(this);
            } else {
                if (loadListener != null) {
                    loadListener.onAdLoadFails(this);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.onAdLoadFails(this);
            }
        }
    }

    @Override
    public void setShowListener(AdListeners.ShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void release() {
        // Unity keeps one banner and one static listener; a later load sets the listener again.
        UnityBanners.destroy();
        UnityBanners.setBannerListener(null);
        bannerView = null;
        loaded = false;
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public boolean isLoaded() {
        // True between Unity's loaded callback and its unloaded callback or release.
        return loaded;
    }

    @Override
    public void prepare() {


    }

    /**
     * Keeps the view Unity supplies and tells the load listener before BaseAd's own notification.
     */
    @Override
    public void onUnityBannerLoaded(String placementId, View view) {
        Log.d(TAG, "onUnityBannerLoaded " + placementId);

        bannerView = view;
        loaded = true;

        if (loadListener != null) {
            loadListener.onAdLoadSuccess(this);
        }

        notifyLoaded();
    }

    @Override
    public void onUnityBannerUnloaded(String placementId) {
        bannerView = null;
        loaded = false;
    }

    @Override
    public void onUnityBannerShow(String placementId) {
        if (showListener != null) {
            showListener.onAdShow();
        }

        notifyShown();
    }

    @Override
    public void onUnityBannerClick(String placementId) {
        if (showListener != null) {
            showListener.onAdClicked();
        }

        notifyClicked();
    }

    @Override
    public void onUnityBannerHide(String placementId) {

    }

    /**
     * Unity's error callback does not say whether it came from loading or showing, so every error
     * is reported as a load failure.
     */
    @Override
    public void onUnityBannerError(String message) {
        Log.d(TAG, "onUnityBannerError: " + message);

        if (loadListener != null) {
            loadListener.onAdLoadFails(this);
        }

        notifyFailed();
    }
}
