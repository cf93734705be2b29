/*
 * Checks how analytics calls fan out to the trackers named in the ad settings, and the rules of
 * the Firebase tracker, judging both by Robolectric's captured log lines. The first test adds a
 * Probe tracker class and a class name that cannot be loaded, reinitialises AnalyticsManager and
 * checks which SDK calls reach each tracker. The second test feeds Tracker typed parameters and
 * user properties. A local server then answers the install report with 500 and later 200, to show
 * the report is sent again until it succeeds.
 */
package com.support.google.analytics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.android.client.AndroidSdk;
import com.android.client.Unity3dPlayerActivity;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.sun.net.httpserver.HttpServer;
import com.support.firebase.Tracker;
import com.support.google.AdManager;
import com.support.google.SdkConfig;
import com.support.google.tracker.TrackerClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** A tracker the test names in the settings; records what reaches it. */
    public static class Probe implements TrackerClient {
        /**
         * Static, so the test can read it without a reference to the instance the manager builds
         * from the class name; cleared before each init.
         */
        static final List<String> heard = new ArrayList<>();

        public void init(Context context, SdkConfig.TrackerConfig config) { heard.add("init " + config.key); }
        public void onResume(Context context) { }
        public void onLog(String event) { heard.add("log " + event); }
        public void onTransaction(String order, String item, String currency, long amount) { }
        public void onCustomEvent(String event, Map<String, Object> attributes) { heard.add(event + " " + attributes); }
    }

    /** Whether one log line holds all the texts. */
    private static boolean logged(String... texts) {
        // All the texts must appear in the same line, such as "/sdk?" together with "-> 500".
        return ShadowLog.getLogs().stream().anyMatch(l -> Arrays.stream(texts).allMatch(l.msg::contains));
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to 250 rounds of 20 ms, idling the main looper so posted work runs. The final check
        // fails the test on a timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void eventsReachEachConfiguredTracker() throws Exception {
        Unity3dPlayerActivity activity = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup().get();
        // Launching the activity already initialised analytics with the bundled settings, as these
        // two log lines show.
        assertTrue(logged("logEvent sdk_first_open {}"));
        assertTrue(logged("initializeWithGameKey " + activity + " key=ga-key-0001"));
        JSONObject trackers = AdManager.getInstance().settings.getJSONObject("trackers");
        trackers.put("probe", new JSONObject().put("class", Probe.class.getName()).put("key", "k1"));
        // A plain string value gives only a class name; because it cannot be loaded, init logs it
        // as skipped and carries on with the others.
        trackers.put("gone", "com.support.none.Tracker");
        Probe.heard.clear();
        // Initialises again so the two entries just added to the settings are read.
        AnalyticsManager.getInstance().init(activity);
        assertTrue(logged("(com.support.none.Tracker) skipped"));

        AndroidSdk.trackAll("evt_all");
        AndroidSdk.track("evt_name");
        AndroidSdk.UM_startLevel("L3");
        AndroidSdk.logFinishLevel("L3");
        assertTrue(logged("logEvent evt_all {}"));
        assertTrue(logged("onEvent evt_all {}"));
        assertTrue(logged("logEvent evt_name {}"));
        assertTrue(logged("startLevel L3"));
        assertTrue(logged("logEvent level_up {level=L3:String}"));
        // Probe hears trackAll as a custom event with empty attributes and track as a plain log;
        // the level calls reach only the other trackers.
        assertEquals(Arrays.asList("init k1", "evt_all {}", "log evt_name"), Probe.heard);
    }

    @Test
    public void firebaseTrackerRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnv.init(app);
        final List<String> reports = new ArrayList<>();
        // A one-element array lets the handler lambda read the status the test changes later.
        final int[] status = {500};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().equals("/sdk")) {
                reports.add(ex.getRequestURI().getQuery());
            }
            // -1 means the response has no body.
            ex.sendResponseHeaders(status[0], -1);
            ex.close();
        });
        server.start();
        try {
            AdManager.getInstance().serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk";
            Tracker tracker = new Tracker();
            tracker.init(app, new AdManager.AdSettings());

            Map<String, Object> params = new HashMap<>();
            params.put("s", "x");
            params.put("i", 1);
            params.put("l", 2L);
            params.put("d", 1.5);
            params.put("f", 2.5f);
            params.put("b", true);
            params.put("n", null);
            tracker.logEventWithParams("evt", params);
            // Parameters are logged sorted by key, each with its value's type; the Boolean and the
            // null entry do not appear.
            assertTrue(logged("logEvent evt {d=1.5:Double, f=2.5:Float, i=1:Integer, l=2:Long, s=x:String}"));
            tracker.setUserProperty("uid", "u1");
            tracker.setUserProperty("lang", "fr");
            // The "uid" property becomes setUserId rather than a user property, as the next two
            // checks confirm.
            assertTrue(logged("setUserId u1"));
            assertTrue(logged("setUserProperty lang=fr"));
            assertFalse(logged("setUserProperty uid"));

            // A failed install report leaves the flag unset, so the next start reports again.
            await(() -> logged("/sdk?", "-> 500"));
            // The short sleep and idle let the handling of the failed response finish before the
            // flag is checked.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(SdkCache.cache().hasObject("_IRON_RESPONSE_"));
            assertTrue(SdkCache.cache().getString("_FIREBASE_TOKEN_", "").startsWith("token-"));
            status[0] = 200;
            new Tracker().init(app, new AdManager.AdSettings());
            await(() -> SdkCache.cache().hasObject("_IRON_RESPONSE_"));
            // Two reports arrive, the failed one and the second Tracker's, and both still claim a
            // first open.
            assertEquals(2, reports.size());
            for (String report : reports) {
                assertTrue(report, report.contains("first_open=1") && report.contains("ifa=none"));
            }
        } finally {
            server.stop(0);
        }
    }
}
