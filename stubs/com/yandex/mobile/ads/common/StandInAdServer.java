// Stand-in for the Yandex Mobile Ads SDK's ad server (not part of its API): answers each load on
// the main thread. It fills ad unit ids of the forms "demo-..." and "R-M-..."; it fails with code 2
// for an empty id, 3 with no network, and 4 (no fill) for any other id.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class StandInAdServer {
    public static final String TAG = "YandexStandIn";

    /** Gets null when the ad is filled, else the error. */
    public interface Answer {
        void onAnswer(AdRequestError error);
    }

    private StandInAdServer() {
    }

    public static void load(Context context, String kind, String adUnitId, Answer answer) {
        Log.d(TAG, "loadAd " + kind + " " + adUnitId);
        post(() -> {
            AdRequestError error = check(context, adUnitId);
            Log.d(TAG, kind + " " + adUnitId + (error == null ? " filled" : " failed, code " + error.getCode()));
            answer.onAnswer(error);
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static AdRequestError check(Context context, String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new AdRequestError(2, "Invalid request: no ad unit id");
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new AdRequestError(3, "Network error");
        }
        if (!adUnitId.startsWith("demo-") && !adUnitId.startsWith("R-M-")) {
            return new AdRequestError(4, "No ads for " + adUnitId);
        }
        return null;
    }
}
