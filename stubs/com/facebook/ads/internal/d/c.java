// Stand-in for the ads library's base of the ads that the ads service stores per ad id. No
// network: a load completes on the main thread, as a network answer would.
package com.facebook.ads.internal.d;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class c {
    /** Loaded and not destroyed. */
    public boolean c_3;
    protected final String adId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected c(String adId) {
        this.adId = adId;
    }

    protected void load() {
        handler.post(() -> {
            c_3 = true;
            onLoaded();
            Log.d("AdsLib", "loaded " + adId);
        });
    }

    protected void onLoaded() {
    }

    /** Logs a show; false while the ad is not loaded. */
    protected boolean show(String kind) {
        Log.d("AdsLib", (c_3 ? "show " : "not loaded, no show: ") + kind + " " + adId);
        return c_3;
    }

    /** Destroys the ad: a pending load is dropped. */
    public void a() {
        Log.d("AdsLib", "destroy " + adId);
        handler.removeCallbacksAndMessages(null);
        c_3 = false;
    }
}
