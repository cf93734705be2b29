// Stand-in for Google Play services' availability check (outside code): services are present.
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        Log.i("GoogleApi", "isGooglePlayServicesAvailable -> SUCCESS");
        // Always SUCCESS; a real device may report otherwise.
        return ConnectionResult.SUCCESS;
    }
}
