/*
 * Robolectric tests of the common layer: values and identifiers that outlive a new SdkCache, event
 * delivery through SdkEnv, downloads and requests through SdkCache, alarms through ClockMaster,
 * and the Play Store intent. Each test gets a local HttpServer that echoes the raw query and
 * answers 200 only for /img.png, so any other path gives a failing URL. The shared callback
 * records each outcome as "tag:result" in results, and await pumps the main looper until the
 * expected number of outcomes has arrived.
 */
package com.android.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonCoreTest {
    private Application app;
    private HttpServer server;
    private String base;
    private final List<String> results = new ArrayList<>();

    /**
     * The callback writes "tag:fail" on failure, so one list shows how each request ended;
     * assertions use contains because order is not checked.
     */
    private final SdkCache.CacheCallback cb = new SdkCache.CacheCallback() {
        public void onSuccess(int tag, String result) { results.add(tag + ":" + result); }
        public void onFailure(int tag) { results.add(tag + ":fail"); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkEnv.init(app);
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A request with no query echoes "got null", which is what the downloaded file then
            // holds.
            byte[] body = ("got " + ex.getRequestURI().getRawQuery()).getBytes("UTF-8");
            // Every path except /img.png gets 404 with the same body, and the callbacks must
            // report that as fail.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/img.png") ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs main-thread work until n callbacks arrived. */
    private void await(int n) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, idling the main looper each round so callbacks
        // posted there run. The count must then equal n exactly, so an extra callback also fails.
        for (int i = 0; i < 500 && results.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, results.size());
    }

    @Test
    public void valuesSurviveANewInstance() {
        SdkCache.cache().saveObject("i", 7);
        SdkCache.cache().saveObject("l", 1L << 40);
        SdkCache.cache().saveObject("b", true);
        SdkCache.cache().saveObject("d", 2.5);
        String uuid = SdkEnv.getUUID();
        String first = SdkEnv.firstOpenTime();

        // The reads go through a new instance after a second init, and the identifiers must come
        // back unchanged, so init keeps them rather than making new ones.
        SdkCache fresh = new SdkCache();
        SdkEnv.init(app);
        assertEquals(7, fresh.getInt("i", 0));
        assertEquals(1L << 40, fresh.getLong("l", 0));
        assertTrue(fresh.hasObject("b"));
        // The double 2.5 read as an int gives 2, and a missing key returns the given default.
        assertEquals(2, fresh.getInt("d", 0));
        assertFalse(fresh.hasObject("none"));
        assertEquals(-1, fresh.getInt("none", -1));
        assertEquals(uuid, SdkEnv.getUUID());
        assertEquals(first, SdkEnv.firstOpenTime());
    }

    @Test
    public void eventReachesOnlyItsListenersUntilUnregistered() throws Exception {
        List<String> got = new ArrayList<>();
        EventBus.EventListener shows = (what, args) -> got.add("show " + args[0]);
        EventBus.EventListener clicks = (what, args) -> got.add("click " + args[0]);
        SdkEnv.registerEvent(shows, 1);
        SdkEnv.registerEvent(clicks, 2);
        // Type 1 sent from the test thread reaches its listener at once. Type 2 sent from another
        // thread waits until the main looper is idled, so the count is 1 after join and the order
        // is show, then click.
        SdkEnv.sendEvent(1, "our", "tag", 1);
        Thread t = new Thread(() -> SdkEnv.sendEvent(2, "net", "tag", 3));
        t.start();
        t.join();
        assertEquals(1, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show our, click net]", got.toString());

        SdkEnv.unregisterEvents(shows);
        SdkEnv.unregisterEvents(clicks);
        // With both listeners removed, these sends add nothing.
        SdkEnv.sendEvent(1, "our", "tag", 1);
        SdkEnv.sendEvent(2, "our", "tag", 1);
        assertEquals(2, got.size());
    }

    @Test
    public void downloadsAreCachedUnderTheirNamesAndMissingOnesFail() throws Exception {
        SdkCache c = SdkCache.cache();
        String url = base + "/img.png";
        // The first lookup of an uncached URL returns null and starts a load, as isLoading shows.
        assertNull(c.cacheUrl(url, false));
        assertTrue(c.isLoading(url));
        c.download(1, url, "downa.png", cb);
        c.download(2, base + "/missing.png", "downb.png", cb);
        await(2);
        // Success reports the local path of the file created under the given name.
        assertTrue(results.contains("1:" + Uri.parse(c.makeUri("downa.png", false)).getPath()));
        assertTrue(results.contains("2:fail"));
        assertFalse(c.has("downb.png", false));
        assertEquals("got null", c.readText("downa.png", true, false));
        // Waits up to about 5 s for the load started by the first cacheUrl call, so the next
        // lookup finds the file.
        for (int i = 0; i < 500 && c.isLoading(url); i++) {
            Thread.sleep(10);
        }

        String path = c.cacheUrl(url, false);
        assertNotNull(path);
        // The callback form reports the cached path for a stored URL and fail for one the server
        // answers with 404.
        c.cacheUrl(3, url, false, cb);
        c.cacheUrl(4, base + "/gone.png", false, cb);
        await(4);
        assertTrue(results.containsAll(List.of("3:" + path, "4:fail")));
    }

    @Test
    public void requestUrlSendsParamsAndReportsErrors() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", "a b&c");
        SdkCache.cache().requestUrl(1, base + "/img.png", params, false, cb);
        SdkCache.cache().requestUrl(2, base + "/api", params, false, cb);
        await(2);
        // The params are form-encoded into the query, so the space becomes + and & becomes %26;
        // the 404 from /api comes back as fail.
        assertTrue(results.containsAll(List.of("1:got pkg=a+b%26c", "2:fail")));
    }

    @Test
    public void alarmIsSetThenCancelled() {
        PendingIntent pi = PendingIntent.getBroadcast(app, 1, new Intent("x"), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ClockMaster.startClock(app, new Date(5000000L), pi);
        // The alarm fires at the Date's epoch milliseconds, 5000000.
        assertEquals(5000000L, shadowOf(am).getNextScheduledAlarm().getTriggerAtMs());
        ClockMaster.cancelClock(app, pi);
        assertNull(shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void storePageCarriesTheReferrer() {
        SdkEnv.openPlayStore("com.game", "utm=x");
        Intent started = shadowOf(app).getNextStartedActivity();
        // The referrer value is URL-encoded, with = written as %3D.
        assertEquals("market://details?id=com.game&referrer=utm%3Dx", started.getDataString());
    }
}
