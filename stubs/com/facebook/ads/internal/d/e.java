// Stand-in for the ads library's rewarded video ad behind the ads service: its settings (a_4),
// its adapter holder (b_3), ready (c_3) once loaded; a() destroys.
package com.facebook.ads.internal.d;

import android.util.Log;

import com.facebook.ads.internal.b.v;
import com.facebook.ads.internal.ipc.a.Sender;

public class e extends c {
    public final j a_4;
    public final com.facebook.ads.internal.c.g b_3 = new com.facebook.ads.internal.c.g();

    public e(j config, Sender sender, String adId) {
        super(adId);
        Log.d("AdsLib", "rewarded video " + adId + " for placement " + config.placement);
        this.a_4 = config;
    }

    /** Loads with the load message's bid payload. */
    public void a(String bidPayload, boolean failOnCacheFailure) {
        Log.d("AdsLib", "load rewarded video " + adId + " bid " + bidPayload
                + " failOnCacheFailure " + failOnCacheFailure);
        load();
    }

    /** The adapter takes the reward data stored so far. */
    @Override
    protected void onLoaded() {
        b_3.g_3 = new v();
        b_3.g_3.l = a_4.e;
    }

    /** Shows in the app's orientation (0: any). */
    public void a(int orientation) {
        if (show("rewarded video")) {
            Log.d("AdsLib", "orientation " + orientation + ", reward " + b_3.g_3.l);
        }
    }

    @Override
    public void a() {
        super.a();
        b_3.g_3 = null;
    }
}
