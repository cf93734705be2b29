package com.android.common;

import android.app.Activity;
import android.content.Context;

public class SdkEnv {
    public static String supportEmail;

    public static class Env {
        public Context context;
        public String packageName;
        public int versionCode;
        public String versionName;
        public int screenWidth;
        public int screenHeight;
        public String language;
        public String country;
        public String appId;
    }

    public static void init(Context context) { }
    public static Context context() { return null; }
    public static Env env() { return null; }
    public static Activity getActivity() { return null; }
    public static void onResume(Activity activity) { }
    public static String getUUID() { return null; }
    public static String firstOpenTime() { return null; }
    public static void registerEvent(EventBus.EventListener listener, int... whats) { }
    public static void unregisterEvents(EventBus.EventListener listener) { }
    public static void sendEvent(int what, Object... args) { }
    public static void post(Runnable r) { }
    public static void postDelay(Runnable r, long delay) { }
    public static void remove(Runnable r) { }
    public static void toast(String msg) { }
    public static void rateUs() { }
    public static void openBrowser(String url) { }
    public static void openPlayStore(String pkg, String referral) { }
    public static boolean isNetworkConnected() { return false; }
    public static void shareMessage(String text, boolean isText) { }
    public static void support(String title, String icon) { }
    public static void setFireBaseToken(String token, String projectId) { }
}
