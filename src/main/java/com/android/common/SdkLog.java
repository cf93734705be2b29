package com.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log. Every line goes to android.util.Log under the tag "SdkLog"; the debug flag
 * (set from the app being debuggable) only decides the extras callers add, such as toasts.
 */
public class SdkLog {
    private static final String TAG = "SdkLog";
    private static boolean debug;

    public static void setDebug(Context context) {
        // Without a context or its application info, the flag keeps its last value, which is false
        // until it is first set.
        if (context != null && context.getApplicationInfo() != null) {
            debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static boolean debug() {
        return debug;
    }

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * Lines are written at once by {@link #log(String)}, so nothing is left to flush.
     */
    public static void flush() {
    }
}
