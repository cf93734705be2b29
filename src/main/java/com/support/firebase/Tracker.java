/*
 * Sends app analytics to Firebase Analytics as one implementation of AnalyticsService. init turns
 * collection on, fetches the Firebase Instance ID token asynchronously and, once it arrives,
 * passes it with the project id to SdkEnv and refreshes AdScheduler; it then reports the install
 * on a background task. Every tracking method packs its arguments into a Bundle and logs a single
 * event through the analytics field, which is assigned only in init, so init has to run before any
 * of them.
 */
package com.support.firebase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.support.google.AdManager;
import com.support.google.AdScheduler;
import com.support.google.analytics.AnalyticsService;

import java.util.HashMap;
import java.util.Map;

public class Tracker implements AnalyticsService {
    /**
     * Assigned only in init; all the event methods below go through it.
     */
    private FirebaseAnalytics analytics;

    @Override
    public void init(Context context, AdManager.AdSettings settings) {
        analytics = FirebaseAnalytics.getInstance(context);
        analytics.setAnalyticsCollectionEnabled(true);

        // The listeners run later, after init has returned; onComplete is also called for a failed
        // task, and getResult then throws, which the try/catch absorbs while onFailure logs the
        // message.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        try {
                            String token = task.getResult().getToken();
                            FirebaseOptions options = FirebaseApp.getInstance().getOptions();
                            SdkEnv.setFireBaseToken(token, options.getProjectId());
                            SdkLog.log("mf is created " + task.getResult().getToken() + "\n projectId " + options.getProjectId());
                            // The scheduler is refreshed only after the token and project id have
                            // been stored in SdkEnv.
                            AdScheduler.getInstance().refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        SdkLog.log("mf is fail " + e.getMessage());
                        e.printStackTrace();
                    }
                });

        // Runs right away without waiting for the token fetch above.
        reportInstall(context);
    }

    /**
     * On a background task, sends the package name, first-open flag, app id and advertising id to
     * AdManager's serverUrl. first_open is "1" until one request succeeds and saves the
     * "_IRON_RESPONSE_" marker; a failed request saves nothing, so the next init sends "1" again.
     */
    private static void reportInstall(final Context context) {
        SdkCache.cache().asyncTask(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pkg", SdkEnv.env().packageName);
                params.put("first_open", SdkCache.cache().hasObject("_IRON_RESPONSE_") ? "0" : "1");
                params.put("ivy_app_id", String.valueOf(SdkEnv.env().appId));
                try {
                    // Getting the advertising id is a blocking Play Services call, which is why
                    // this runs in the background task; a null id or any exception is sent as
                    // "none".
                    String ifa = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    params.put("ifa", ifa != null ? ifa : "none");
                } catch (Exception e) {
                    e.printStackTrace();
                    params.put("ifa", "none");
                }
                SdkCache.cache().requestUrl(0, AdManager.getInstance().serverUrl, params, false, new SdkCache.CacheCallback() {
                    @Override
                    public void onSuccess(int keyCode, String text) {
                        SdkCache.cache().saveObject("_IRON_RESPONSE_", true);
                    }

                    @Override
                    public void onFailure(int keyCode) {

                    }
                });
            }
        });
    }

    /**
     * The category becomes the event name, with action, label and value as its parameters.
     */
    @Override
    public void trackEvent(String category, String action, String label, long value) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        params.putLong(FirebaseAnalytics.Param.VALUE, value);
        try {
            analytics.logEvent(category, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs no setup here; all initialization happens in init.
     */
    @Override
    public void prepare(Context context) {

    }

    @Override
    public void logEvent(String name) {
        try {
            analytics.logEvent(name, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only String, Integer, Long, Double and Float values are copied; any other value, including
     * null, is logged and skipped while the remaining entries are still sent.
     */
    @Override
    public void logEventWithParams(String name, Map<String, Object> dataMap) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                params.putString(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                params.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                params.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Double) {
                params.putDouble(entry.getKey(), (Double) value);
            } else if (value instanceof Float) {
                params.putFloat(entry.getKey(), (Float) value);
            } else {
                SdkLog.log("Error: unsupported event: " + name + " with data " + entry.getKey() + " : " + value);
            }
        }
        try {
            analytics.logEvent(name, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackSubscribe(String itemId, String price, String currency, float amount) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, price);
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        params.putFloat(FirebaseAnalytics.Param.PRICE, amount);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);

        analytics.logEvent("sdk_subscribe", params);
    }

    /**
     * The same amount is stored twice, as a float price and as a double value.
     */
    @Override
    public void trackPurchase(String itemId, float value, String currency) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        params.putFloat(FirebaseAnalytics.Param.PRICE, value);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        analytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params);
    }

    @Override
    public void unlockAchievement(String achievementId) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, achievementId);
        analytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, params);
    }

    @Override
    public void levelUp(String level) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.LEVEL, level);
        analytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
    }

    @Override
    public void rateUs(float star) {
        Bundle params = new Bundle();
        params.putFloat("star", star);
        analytics.logEvent("sdk_rate_us", params);
    }

    /**
     * Click and show events carry the same parameters: the type name under both "ad_type" and
     * "type", the raw number as "adType", and posName under both "ad_pos" and "tag".
     */
    public void trackAdClick(int type, String posName, String platform, String fst_platform) {
        Bundle params = new Bundle();
        params.putString("ad_type", AdManager.AdType.typeName(type));
        params.putString("ad_pos", posName);
        params.putString("platform", platform);
        params.putString("fst", fst_platform);
        params.putString("tag", posName);
        params.putString("type", AdManager.AdType.typeName(type));
        params.putInt("adType", type);
        analytics.logEvent("sdk_ad_click", params);
    }

    public void trackAdShow(int type, String posName, String platform, String fst_platform) {
        Bundle params = new Bundle();
        params.putString("ad_type", AdManager.AdType.typeName(type));
        params.putString("ad_pos", posName);
        params.putString("platform", platform);
        params.putString("fst", fst_platform);
        params.putString("tag", posName);
        params.putString("type", AdManager.AdType.typeName(type));
        params.putInt("adType", type);
        analytics.logEvent("sdk_ad_show", params);
    }

    /**
     * "valid" records the enable flag next to the price details.
     */
    @Override
    public void beginCheckout(String currency, boolean enable, float amount, String itemId) {
        Bundle params = new Bundle();
        params.putBoolean("valid", enable);
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        params.putFloat(FirebaseAnalytics.Param.PRICE, amount);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
    }

    @Override
    public void tutorialComplete(String content) {
        Bundle params = new Bundle();
        params.putString("content", content);
        analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, params);
    }

    /**
     * The key "uid" sets the Analytics user id instead of a user property; a null key throws at
     * the equals call.
     */
    @Override
    public void setUserProperty(String key, String value) {
        if (key.equals("uid")) {
            analytics.setUserId(value);
        } else {
            analytics.setUserProperty(key, value);
        }
    }
}
