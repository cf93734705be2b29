// Stand-in for the mediation kit's SdkUtils (logging and the web context), written for this build.
package sdk.kit.ads;

import android.app.Application;
import android.util.Log;

public final class SdkUtils {
    /** The application handed over at process start, for the kit's web views. */
    public static Application webContext;

    private SdkUtils() {
    }

    public static void initWebContext(Application application) {
        Log.d("KitStandIn", "SdkUtils.initWebContext " + application);
        webContext = application;
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }
}
