// Stand-in for Google Play services' advertising id client (outside code): there is no id here,
// so the info holds null.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.util.Log;

public class AdvertisingIdClient {
    /**
     * Returns at once; the real call blocks and can throw.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        Log.i("AdvertisingIdClient", "getAdvertisingIdInfo");
        return new Info();
    }

    public static class Info {
        public String getId() {
            return null;
        }
    }
}
