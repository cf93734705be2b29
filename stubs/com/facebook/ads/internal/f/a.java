// Stand-in for the ads library's registry behind the ads service: entries by ad id, each with the
// client's reply messenger and the ad loaded for it.
package com.facebook.ads.internal.f;

import android.os.Messenger;
import android.util.Log;

import com.facebook.ads.internal.d.c;

import java.util.HashMap;
import java.util.Map;

public class a {
    private static final a INSTANCE = new a();

    public final Map<String, a_2> a = new HashMap<>();

    public static a a() {
        return INSTANCE;
    }

    /** The entry of an ad id, or null. */
    public a_2 d(String adId) {
        Log.d("AdsLib", "f.a.d: entry of " + adId);
        return a.get(adId);
    }

    /** The ad stored for an ad id, or null. */
    public c a(String adId) {
        a_2 entry = d(adId);
        return entry == null ? null : entry.c;
    }

    /** Destroys and drops the ad stored for an ad id; the id stays registered. */
    public void b(String adId) {
        Log.d("AdsLib", "f.a.b: destroy the ad of " + adId);
        a_2 entry = a.get(adId);
        if (entry != null && entry.c != null) {
            entry.c.a();
            entry.c = null;
        }
    }

    public static final class a_2 {
        public final String a;
        public final Messenger b;
        public c c;

        public a_2(String adId, Messenger replyTo) {
            this.a = adId;
            this.b = replyTo;
        }
    }
}
