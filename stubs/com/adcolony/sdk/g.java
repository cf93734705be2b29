// Stand-in for AdColony's full-screen ad (outside code, obfuscated name "g"): shown once (opened,
// then after SHOW_MILLIS the reward and closed), then expired. Its listener is the field "a".
package com.adcolony.sdk;

import android.util.Log;

public class g {
    public static final long SHOW_MILLIS = 1000;
    public h a;
    final String zoneId;
    private boolean expired;

    g(String zoneId, h listener) {
        this.zoneId = zoneId;
        this.a = listener;
    }

    /** Shows the ad; an expired one reports expiring instead. */
    public boolean a() {
        Log.d(com.adcolony.sdk.a.TAG, "show zone " + zoneId + (expired ? " (expired)" : ""));
        final g ad = this;
        if (expired) {
            com.adcolony.sdk.a.post(new Runnable() {
                @Override
                public void run() {
                    ad.a.e(ad);
                }
            }, 0);
            return false;
        }
        expired = true;
        com.adcolony.sdk.a.showing = ad;
        com.adcolony.sdk.a.post(new Runnable() {
            @Override
            public void run() {
                ad.a.b(ad);
            }
        }, 0);
        // Closes by itself after SHOW_MILLIS; a real ad stays until the viewer closes it.
        com.adcolony.sdk.a.post(new Runnable() {
            @Override
            public void run() {
                com.adcolony.sdk.a.showing = null;
                if (com.adcolony.sdk.a.rewardListener != null) {
                    Log.d(com.adcolony.sdk.a.TAG, "reward zone " + zoneId);
                    com.adcolony.sdk.a.rewardListener.a(new k(false));
                }
                ad.a.c(ad);
            }
        }, SHOW_MILLIS);
        return true;
    }

    /** Whether the ad has expired (shown or destroyed). */
    public boolean b() {
        return expired;
    }

    /** Destroys the ad. */
    public boolean c() {
        Log.d(com.adcolony.sdk.a.TAG, "destroy zone " + zoneId);
        expired = true;
        return true;
    }
}
