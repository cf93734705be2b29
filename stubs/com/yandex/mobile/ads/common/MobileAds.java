// Stand-in for the Yandex Mobile Ads SDK's MobileAds: initialisation answers on the main thread.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        Log.d(StandInAdServer.TAG, "MobileAds.initialize");
        StandInAdServer.post(listener::onInitializationCompleted);
    }
}
