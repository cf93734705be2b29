// Stand-in for the ads library's interstitial ad behind the ads service: a() destroys (see c).
package com.facebook.ads.internal.d;

import android.util.Log;

import com.facebook.ads.internal.ipc.a.Sender;

import java.util.EnumSet;

public class d extends c {
    public d(g config, Sender sender, String adId) {
        super(adId);
        Log.d("AdsLib", "interstitial " + adId + " for placement " + config.placement);
    }

    /** Loads with the load message's cache flags and bid payload. */
    public void a(EnumSet cacheFlags, String bidPayload) {
        Log.d("AdsLib", "load interstitial " + adId + " flags " + cacheFlags + " bid " + bidPayload);
        load();
    }

    public void b() {
        show("interstitial");
    }
}
