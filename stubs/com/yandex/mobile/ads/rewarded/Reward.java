// Stand-in for the Yandex Mobile Ads SDK's Reward: what a watched rewarded ad grants.
package com.yandex.mobile.ads.rewarded;

/**
 * Carries nothing here, unlike Yandex's Reward, which has getAmount and getType.
 */
public class Reward {
}
