// Stand-in for the ads library's helper of the ads service: the context (b) and the sender of
// replies (c).
package com.facebook.ads.internal.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

public class a {
    public final Context b;
    public final Sender c = new Sender();

    public a(Context context) {
        Log.d("AdsLib", "ipc.a: service helper created");
        this.b = context;
    }

    /** Sends replies to the messenger registered for an ad id (message 1). */
    public static final class Sender {
        public void a(int what, String adId) {
            a(what, adId, null);
        }

        /** Sends message what, carrying the ad id and the given data; nothing without an entry. */
        public void a(int what, String adId, Bundle data) {
            com.facebook.ads.internal.f.a.a_2 entry = com.facebook.ads.internal.f.a.a().d(adId);
            Log.d("AdsLib", "reply " + what + " for " + adId + (entry == null ? ": not registered" : ""));
            if (entry == null || entry.b == null) {
                return;
            }
            Message message = Message.obtain(null, what);
            Bundle bundle = data == null ? new Bundle() : new Bundle(data);
            bundle.putString("STR_AD_ID_KEY", adId);
            message.setData(bundle);
            try {
                entry.b.send(message);
            } catch (RemoteException e) {
                Log.w("AdsLib", "reply " + what + " for " + adId + " failed", e);
            }
        }
    }
}
