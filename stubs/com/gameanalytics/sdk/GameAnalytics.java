// Stand-in for the GameAnalytics SDK (outside code): logs each call it receives. a(), b() and c()
// are the set-up calls the tracker makes under the library's short names.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void configureBuild(String build) { Log.i(TAG, "configureBuild " + build); }
    public static void a() { Log.i(TAG, "a"); }
    public static void b() { Log.i(TAG, "b"); }
    public static void c() { Log.i(TAG, "c"); }

    /**
     * Only logs; the real SDK initializes tracking here.
     */
    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "initializeWithGameKey " + activity + " key=" + gameKey + (secretKey != null ? " with secret" : " without secret"));
    }
}
