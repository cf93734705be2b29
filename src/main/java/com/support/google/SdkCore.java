package com.support.google;

import android.app.Activity;
import android.content.Context;

import com.android.client.BuilderListener;

/**
 * The SDK's core: environment, settings, remote config and the services behind AndroidSdk.
 */
public class SdkCore {
    public static RemoteConfig remoteConfig;

    public static class RemoteConfig {
        public int getInt(String key) { return 0; }
        public long getLong(String key) { return 0; }
        public double getDouble(String key) { return 0; }
        public boolean getBoolean(String key) { return false; }
        public String getString(String key) { return ""; }
    }

    public static void setIsApp(boolean isApp) { }
    public static void init(Activity activity, BuilderListener listener) { }
    public static void initWithContext(Context context) { }
    public static String encodeParams(String s) { return s; }
    public static String decodeParams(String s) { return s; }
    public static void onPause(Activity activity) { }
    public static void onResume(Activity activity) { }
    public static void share() { }
}
