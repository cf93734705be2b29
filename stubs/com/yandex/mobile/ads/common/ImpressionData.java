// Stand-in for the Yandex Mobile Ads SDK's ImpressionData: what an impression reports.
package com.yandex.mobile.ads.common;

/**
 * Carries no data here, unlike Yandex's ImpressionData, whose getRawData gives the impression's
 * JSON.
 */
public class ImpressionData {
}
