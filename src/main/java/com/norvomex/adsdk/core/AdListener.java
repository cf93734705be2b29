package com.norvomex.adsdk.core;

import androidx.annotation.Keep;

import sdk.kit.ads.mediation.error.AdError;

/**
 * Listener for ad events.
 */
@Keep
public interface AdListener {

  /**
   * Notify this method if an loaded ad unit is clicked by a user.
   *
   * @param adUnitId unique identifier of the clicked ad unit
   */
  void onAdClicked(String adUnitId);

  /**
   * Notify this method if an rendered ad unit is closed.
   *
   * @param adUnitId unique identifier of the closed ad unit
   */
  void onAdClose(String adUnitId);

  /**
   * Notify this method if an ad unit loaded successfully.
   *
   * @param adUnitId unique identifier of the loaded ad unit
   */
  void onAdUnitLoaded(String adUnitId);

  /**
   * Notify this method if an ad unit failed to load or failed when rendering.
   *
   * @param adUnitId unique identifier of the failed ad unit
   * @param errorCode error code related to the failure of the ad
   */
  void onAdUnitError(String adUnitId, AdError errorCode);

  /**
   * Notify this method if an ad unit rendered successfully.
   *
   * @param adUnitId unique identifier of the rendered ad unit
   */
  void onImpression(String adUnitId);

  /**
   * Notify this method if an rewarded video ad completed.
   *
   * @param adUnitId unique identifier of the completed ad
   */
  void onRewardedVideoCompleted(String adUnitId);
}
