// Stand-in for the ads library's settings check: whether the ads service binds
// AdsProcessPriorityService (on here).
package com.facebook.ads.internal.t;

import android.content.Context;
import android.util.Log;

public class a {
    public static boolean Y(Context context) {
        Log.d("AdsLib", "t.a.Y: bind the priority service");
        return true;
    }
}
