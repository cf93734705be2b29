/*
 * Starts the SDK once per application context: it sets up SdkEnv and loads AdManager's settings,
 * then copies appId and supportEmail from them. It also builds remoteConfig from the settings'
 * "remoteConfig" object, with the cached server answer laid over it. fetchRemoteConfig runs on
 * each onResume. It asks the server, caches the raw reply under REMOTE_CONFIG, and overlays it
 * into the live values, so readers of remoteConfig see new values without a restart. Fetching does
 * nothing until initWithContext has built remoteConfig.
 */
package com.support.google;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.android.client.BuilderListener;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.analytics.AnalyticsManager;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The SDK's core: environment, settings, remote config and the services behind AndroidSdk.
 */
public class SdkCore {
    /**
     * Cache key under which the last readable server reply is stored as text.
     */
    static final String REMOTE_CONFIG = "_REMOTE_CONFIG_";
    /**
     * Null until initWithContext; fetchRemoteConfig checks it to know init has run.
     */
    public static RemoteConfig remoteConfig;
    static boolean isApp;
    /**
     * The application context of the last start; compared by identity to skip repeat starts.
     */
    private static Context started;

    /** Values of the settings' "remoteConfig", overlaid by the last ones the server sent. */
    public static class RemoteConfig {
        final JSONObject values;

        RemoteConfig(JSONObject values) {
            this.values = values;
        }

        public int getInt(String key) { return values.optInt(key); }
        public long getLong(String key) { return values.optLong(key); }
        /**
         * Falls back to 0 so that a missing or non-numeric key never yields NaN.
         */
        public double getDouble(String key) { return values.optDouble(key, 0); }
        public boolean getBoolean(String key) { return values.optBoolean(key); }
        /**
         * Follows org.json: a missing key gives an empty string, not null.
         */
        public String getString(String key) { return values.optString(key); }
    }

    public static void setIsApp(boolean app) {
        isApp = app;
    }

    public static void init(Activity activity, BuilderListener listener) {
        initWithContext(activity);
    }

    /** Starts the core once per process (per application object): env, settings, remote config, analytics. */
    public static void initWithContext(Context context) {
        // The application context can be null very early in startup, so the given context is used
        // then; a second activity of the same app maps to the same object and returns below.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (started == app) {
            return;
        }
        started = app;
        // Must come before reading the settings, since SdkEnv.env() receives appId and AdManager
        // loads with the same context.
        SdkEnv.init(context);
        AdManager.getInstance().load(context);
        JSONObject s = AdManager.getInstance().settings;
        // A missing appId stays null; serverParams then sends it as the text "null".
        SdkEnv.env().appId = s.optString("appId", null);
        SdkEnv.supportEmail = s.optString("supportEmail", null);
        JSONObject values = s.optJSONObject("remoteConfig");
        // An empty object keeps overlay and RemoteConfig free of null.
        values = values != null ? values : new JSONObject();
        // With nothing cached, parsing the null text throws inside overlay, so the settings'
        // values stand.
        overlay(values, SdkCache.cache().getString(REMOTE_CONFIG, null));
        remoteConfig = new RemoteConfig(values);
        AnalyticsManager.getInstance().init(context);
    }

    /**
     * Keys in the JSON replace same-named keys and the rest stay; for example {"a":1,"b":2}
     * overlaid with {"b":5} becomes {"a":1,"b":5}. Parsing happens before any put, so unreadable
     * text changes nothing.
     */
    private static void overlay(JSONObject values, String json) {
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                values.put(key, o.get(key));
            }
        } catch (Exception e) {
            // nothing fetched yet
        }
    }

    /** The params each request to the SDK's server carries. */
    static HashMap<String, String> serverParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", SdkEnv.env().packageName);
        params.put("appId", String.valueOf(SdkEnv.env().appId));
        params.put("uuid", SdkEnv.getUUID());
        return params;
    }

    /** Fetches the remote values from the server; they apply now and are kept for the next start. */
    static void fetchRemoteConfig() {
        String url = AdManager.getInstance().serverUrl;
        if (url == null || remoteConfig == null) {
            return;
        }
        // The reply arrives through the callback, so values change only after this method has
        // returned.
        SdkCache.cache().requestUrl(0, url + "/remoteConfig", serverParams(), false, new SdkCache.CacheCallback() {
            @Override
            public void onSuccess(int tag, String result) {
                try {
                    // Parses first so that unreadable text is neither cached nor applied.
                    new JSONObject(result);
                    SdkCache.cache().saveObject(REMOTE_CONFIG, result);
                    // Updates the existing values object in place, so the RemoteConfig already
                    // handed out sees the change.
                    overlay(remoteConfig.values, result);
                } catch (Exception e) {
                    SdkLog.log("remote config unreadable: " + e);
                }
            }

            @Override
            public void onFailure(int tag) {
                SdkLog.log("remote config not fetched");
            }
        });
    }

    /**
     * URL-safe Base64 of the UTF-8 bytes on one line with padding kept; for example "hi" becomes
     * "aGk=", and null gives null.
     */
    public static String encodeParams(String s) {
        return s == null ? null : Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decodeParams(String s) {
        // Null or malformed input makes decode throw, which is reported as null.
        try {
            return new String(Base64.decode(s, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static void onPause(Activity activity) {
        SdkLog.log("core pause");
    }

    /** Each return to the app refreshes the remote config. */
    public static void onResume(Activity activity) {
        fetchRemoteConfig();
    }

    /** Shares the app's store link. */
    public static void share() {
        SdkEnv.shareMessage("https://play.google.com/store/apps/details?id=" + SdkEnv.env().packageName, true);
    }
}
