/*
 * Connects the Yandex mobile ads SDK to the mediation layer's BaseAdapter contract. Each load
 * method builds a banner, interstitial or rewarded object, stores it in the AdUnitHolder and
 * starts the request. Each Yandex listener callback then becomes the matching notify call
 * inherited from BaseAdapter. Loaded ads come back later as LoadedAd objects, and their ad field
 * is cast back to the Yandex type for showing, readiness checks and destruction. Native ads are
 * rejected as UNSUPPORTED on both load and show, and Yandex request errors are turned into AdError
 * values by mapAdError.
 */
package com.norvomex.adsdk.mediation.yandex;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import sdk.common.util.text.TextOutlines;
import sdk.kit.ads.SdkUtils;
import sdk.kit.ads.mediation.AdNetwork;
import sdk.kit.ads.mediation.AdUnitHolder;
import sdk.kit.ads.mediation.AdsCore;
import sdk.kit.ads.mediation.BannerSize;
import sdk.kit.ads.mediation.BaseAdapter;
import sdk.kit.ads.mediation.InitCallback;
import sdk.kit.ads.mediation.LoadedAd;
import sdk.kit.ads.mediation.error.AdError;

import java.util.HashSet;
import java.util.Map;

public class YandexAdapter extends BaseAdapter {

	private static final String TAG = "ADSDK_YandexAdapter";

	@Override
	public String getNetworkName() {
		return AdNetwork.YANDEX.networkName;
	}

	@Override
	public void initialize(Application application, String applicationKey, Map<String, Object> jsonConfig, final InitCallback callback) {
		// Success is reported only from the SDK's completion listener; no failure path calls the
		// callback.
		SdkUtils.logDebug(TAG, "enter yandex init method ");
		MobileAds.initialize(application, new InitializationListener() {
			@Override
			public void onInitializationCompleted() {
				SdkUtils.logDebug(TAG, "yandex SDK initialized");
				callback.onSuccess();
			}
		});
	}

	@Override
	public void loadBanner(final String adUnitId, final AdUnitHolder adUnitHolder, final BannerSize bannerAdSize) {
		// Built on the Application held by AdsCore, so AdsCore.Holder.instance.application must
		// already be set, which InnerProvider does at process start; the size is fixed at 320x50
		// whatever BannerSize is passed.
		final BannerAdView bannerAdView = new BannerAdView(AdsCore.Holder.instance.application);
		bannerAdView.setAdSize(AdSize.BANNER_320x50);
		bannerAdView.setAdUnitId(adUnitId);
		bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
			@Override
			public void onAdLoaded() {
				SdkUtils.logDebug(TAG, "loadBannerAd()  onAdLoaded()");
				notifyLoaded(adUnitId, getAdInfo(adUnitHolder), bannerAdView);
			}

			@Override
			public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
				notifyLoadFailed(adUnitId, getAdInfo(adUnitHolder), mapAdError(adUnitId, adRequestError));
			}

			@Override
			public void onAdClicked() {

			}

			// Clicks are reported from onLeftApplication, while the onAdClicked bodies stay empty,
			// so a click counts only when the ad takes the user out of the app.
			@Override
			public void onLeftApplication() {
				TextOutlines.appendAndLog(TextOutlines.builder("loadBannerAd() onAdLeftApplication:"), adUnitId, TAG);
				notifyClicked(adUnitId, getAdInfo(adUnitHolder));
			}

			@Override
			public void onReturnedToApplication() {

			}

			// @Keep protects this callback from being stripped or renamed when the app is shrunk.
			@Keep
			@Override
			public void onImpression(@Nullable ImpressionData impressionData) {
				SdkUtils.logDebug(TAG, "loadBannerAd() onImpression ");
				notifyImpression(adUnitId, getAdInfo(adUnitHolder), true);
			}
		});
		final AdRequest adRequest = new AdRequest.Builder().build();
		// The view is stored in the holder before loadAd, so the holder already refers to it when
		// a callback or destroyAdUnit reads it.
		adUnitHolder.ad = bannerAdView;
		bannerAdView.loadAd(adRequest);
		// Load-started is sent after the request is issued, so listeners see it only once a
		// request is in flight.
		notifyLoadStarted(adUnitId, getAdInfo(adUnitHolder));
	}

	@Override
	public void loadInterstitial(final String adUnitId, final AdUnitHolder adUnitHolder) {

		final InterstitialAd interstitialAd = new InterstitialAd(AdsCore.Holder.instance.application);
		interstitialAd.setAdUnitId(adUnitId);
		final AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
			@Override
			public void onAdLoaded() {
				TextOutlines.appendAndLog(TextOutlines.builder("doLoadInterstitialAd() onAdLoaded "), adUnitId, TAG);
				notifyLoaded(adUnitId, getAdInfo(adUnitHolder), interstitialAd);
			}

			@Override
			public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
				TextOutlines.appendAndLog(TextOutlines.builder("doLoadInterstitialAd() onAdFailedToLoad "), adUnitId, TAG);
				notifyLoadFailed(adUnitId, getAdInfo(adUnitHolder), mapAdError(adUnitId, adRequestError));
			}

			@Override
			public void onAdShown() {
				TextOutlines.appendAndLog(TextOutlines.builder("showInterstitialAd() onAdShown:"), adUnitId, TAG);

			}

			// Closing an interstitial is reported only on dismissal; onAdShown just logs, because
			// showInterstitial already sends notifyShowing.
			@Override
			public void onAdDismissed() {
				TextOutlines.appendAndLog(TextOutlines.builder("showInterstitialAd() onAdDismissed:"), adUnitId, TAG);
				notifyClosed(adUnitId, getAdInfo(adUnitHolder));

			}

			@Override
			public void onAdClicked() {

			}

			@Override
			public void onLeftApplication() {
				TextOutlines.appendAndLog(TextOutlines.builder("showInterstitialAd() onLeftApplication:"), adUnitId, TAG);
				notifyClicked(adUnitId, getAdInfo(adUnitHolder));

			}

			@Override
			public void onReturnedToApplication() {

			}

			@Keep
			@Override
			public void onImpression(@Nullable ImpressionData impressionData) {
				SdkUtils.logDebug(TAG, "showInterstitialAd() onImpression ");
				notifyImpression(adUnitId, getAdInfo(adUnitHolder), true);
			}
		});
		adUnitHolder.ad = interstitialAd;
		interstitialAd.loadAd(adRequest);
		notifyLoadStarted(adUnitId, getAdInfo(adUnitHolder));

	}

	/**
	 * Native format is not offered through Yandex here, so the load fails right away with
	 * UNSUPPORTED and no request is made.
	 */
	@Override
	public void loadNative(final String adUnitId, final AdUnitHolder adUnitHolder) {
		notifyLoadFailed(adUnitId, getAdInfo(adUnitHolder), AdError.UNSUPPORTED);
	}

	@Override
	public void loadRewardedVideo(final String adUnitId, final AdUnitHolder adUnitHolder) {
		final RewardedAd rewardedAd = new RewardedAd(AdsCore.Holder.instance.application);
		rewardedAd.setAdUnitId(adUnitId);
		rewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {
			@Override
			public void onAdLoaded() {
				SdkUtils.logDebug(TAG, "loadRewardedVideoAd() rewarded video onAdLoaded()");
				notifyLoaded(adUnitId, getAdInfo(adUnitHolder), rewardedAd);
			}

			@Override
			public void onAdFailedToLoad(AdRequestError adRequestError) {
				notifyLoadFailed(adUnitId, getAdInfo(adUnitHolder), mapAdError(adUnitId, adRequestError));
			}

			@Override
			public void onAdShown() {
				TextOutlines.appendAndLog(TextOutlines.builder("showRewardedVideoAd() onAdShown(): "), adUnitId, TAG);
			}

			@Override
			public void onAdDismissed() {
				TextOutlines.appendAndLog(TextOutlines.builder("showRewardedVideoAd() onAdDismissed(): "), adUnitId, TAG);
				notifyClosed(adUnitId, getAdInfo(adUnitHolder));
			}

			@Override
			public void onAdClicked() {

			}

			@Override
			public void onLeftApplication() {
				TextOutlines.appendAndLog(TextOutlines.builder("showRewardedVideoAd() onLeftApplication(): "), adUnitId, TAG);
				notifyClicked(adUnitId, getAdInfo(adUnitHolder));
			}

			@Override
			public void onReturnedToApplication() {

			}

			// The reward is reported without passing the Yandex Reward amount or type.
			@Override
			public void onRewarded(@NonNull Reward reward) {
				TextOutlines.appendAndLog(TextOutlines.builder("showRewardedVideoAd() onRewarded(): "), adUnitId, TAG);
				notifyRewarded(adUnitId, getAdInfo(adUnitHolder));
			}

			@Keep
			@Override
			public void onImpression(@Nullable ImpressionData impressionData) {
				SdkUtils.logDebug(TAG, "showRewardedVideoAd() onImpression:");
				notifyImpression(adUnitId, getAdInfo(adUnitHolder), true);
			}
		});

		final AdRequest adRequest = new AdRequest.Builder().build();
		// Like the other formats, the holder takes the ad before the request starts.
		adUnitHolder.ad = rewardedAd;
		rewardedAd.loadAd(adRequest);
		notifyLoadStarted(adUnitId, getAdInfo(adUnitHolder));
	}

	@Override
	public void showBanner(String adUnitId, LoadedAd loadedAdObj, ViewGroup bannerContainer) {
		// The cast assumes this LoadedAd came from loadBanner; any other ad type throws
		// ClassCastException.
		BannerAdView bannerAdView = (BannerAdView) loadedAdObj.ad;

		bannerContainer.setVisibility(View.VISIBLE);
		// Clearing the container first keeps it to a single banner when a new one replaces an old
		// one.
		bannerContainer.removeAllViews();
		// If the bannerAdView already has a parent, we remove it first.
		if (bannerAdView.getParent() instanceof ViewGroup) {
			((ViewGroup) bannerAdView.getParent()).removeAllViews();
		}
		// Android's addView throws IllegalStateException for a view that still has a parent, which
		// is why the detach above runs first; note that it empties the whole previous parent, not
		// just this view.
		bannerContainer.addView(bannerAdView);
		notifyShowing(adUnitId, getLoadedAdInfo(loadedAdObj), false);
	}

	/**
	 * notifyShowing is sent right after show() returns, not from a Yandex callback.
	 */
	@Override
	public void showInterstitial(String adUnitId, LoadedAd loadedAdObj) {
		((InterstitialAd) loadedAdObj.ad).show();
		notifyShowing(adUnitId, getLoadedAdInfo(loadedAdObj), false);
	}

	@Override
	public void showNative(String adUnitId, LoadedAd loadedAdObj, ViewGroup nativeAdContainer, int adLayoutId) {
		notifyShowFailed(adUnitId, AdError.UNSUPPORTED);
	}

	@Override
	public void showRewardedVideo(String adUnitId, LoadedAd loadedAdObj) {
		((RewardedAd) loadedAdObj.ad).show();
		notifyShowing(adUnitId, getLoadedAdInfo(loadedAdObj), false);
	}

	/**
	 * Checks, in order, that the unit is in the shared static loadedAds map, that it has not
	 * expired, and then, for interstitial and rewarded ads, that the SDK still says it is loaded.
	 */
	@Override
	public boolean isAdReady(String adUnitId) {
		if (!BaseAdapter.loadedAds.containsKey(adUnitId)) {
			return false;
		}
		LoadedAd adUnitTobeShown = BaseAdapter.loadedAds.get(adUnitId);
		if (adUnitTobeShown.isExpired()) {
			return false;
		}
		Object rawAdObject = adUnitTobeShown.ad;
		if (rawAdObject instanceof RewardedAd) {
			return ((RewardedAd) rawAdObject).isLoaded();
		} else if (rawAdObject instanceof InterstitialAd) {
			return ((InterstitialAd) rawAdObject).isLoaded();
		} else {
			// Banners and any other object count as ready once present and unexpired, since there
			// is no isLoaded check for them here.
			return true;
		}
	}

	/**
	 * Gives the mediation layer the class name of the Activity that Yandex uses for full-screen
	 * ads, so it can recognise that activity.
	 */
	@Override
	public HashSet<String> getAdActivities() {
		HashSet<String> hashSet = new HashSet<>();
		hashSet.add("com.yandex.mobile.ads.common.AdActivity");
		return hashSet;
	}

	/**
	 * Releases whichever of the three Yandex types the loaded ad holds; a null LoadedAd or any
	 * other type does nothing.
	 */
	@Override
	public void destroyLoadedAd(LoadedAd loadedAdObj) {
		if (loadedAdObj == null) return;
		final Object rawAdObj = loadedAdObj.ad;

		if (rawAdObj instanceof BannerAdView) {
			((BannerAdView) rawAdObj).destroy();
		}
		if (rawAdObj instanceof InterstitialAd) {
			((InterstitialAd) rawAdObj).destroy();
		}
		if (rawAdObj instanceof RewardedAd) {
			((RewardedAd) rawAdObj).destroy();
		}
	}

	/**
	 * Only a banner view held by the unit is destroyed; an interstitial or rewarded object in the
	 * holder is left as it is.
	 */
	@Override
	public void destroyAdUnit(AdUnitHolder adUnitHolder) {
		if (adUnitHolder == null) return;
		final Object rawAdObj = adUnitHolder.ad;

		if (rawAdObj instanceof BannerAdView) {
			((BannerAdView) rawAdObj).destroy();
		}
	}

	/**
	 * Two Yandex codes get specific mediation errors, each with a logged warning; every other code
	 * falls through to GENERIC.
	 */
	public static AdError mapAdError(String adUnitId, AdRequestError yandexError) {
		// 4: no fill
		if (yandexError.getCode() == 4) {

			SdkUtils.logWarning(TAG, "no fill: " + adUnitId);
			return AdError.NO_FILL;
		// 3: network error
		} else if (yandexError.getCode() == 3) {

			SdkUtils.logWarning(TAG, "network error: " + adUnitId);
			return AdError.NETWORK_ERROR;
		}

		// For example, code 5 yields GENERIC with the message "YANDEX: errorCode=5   msg =  "
		// followed by the Yandex description.
		return AdError.GENERIC.withMessage("YANDEX: errorCode=" + yandexError.getCode() + "   msg =  " + yandexError.getDescription());
	}
}
