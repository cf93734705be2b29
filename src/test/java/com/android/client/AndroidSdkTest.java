/*
 * Robolectric tests that drive AndroidSdk through a local HTTP server, activity lifecycles and
 * shadowed system services. await polls a condition while draining the main looper, so results
 * posted there get to run, and logged searches the shadow log for a message start. The SDK's state
 * is process-wide, so each test first builds the launcher activity or calls onCreate.
 */
package com.android.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;


import com.android.common.SdkEnv;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Calls of AndroidSdk that no part's own test runs: the URL cache and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class AndroidSdkTest {
    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
     * round; the test fails if the condition is still false.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * True when any log entry under the tag starts with the given text.
     */
    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    @Test
    public void urlCacheReportsToTheBuildersListener() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CountDownLatch hold = new CountDownLatch(1); // no answer before the first cacheUrl has returned
        // Contexts match by path prefix, so "/a.png/missing" reaches this handler too and takes
        // the 404 branch.
        server.createContext("/a.png", ex -> {
            try {
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/a.png") ? 200 : 404, 3);
            ex.getResponseBody().write("png".getBytes());
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        final List<String> heard = new ArrayList<>();
        UrlListener listener = new UrlListener() {
            @Override
            public void onSuccess(int tag, String path) {
                heard.add(tag + (new File(path).isFile() ? " cached" : " no file"));
            }

            @Override
            public void onFailure(int tag) {
                heard.add(tag + " failed");
            }
        };
        Activity activity = Robolectric.buildActivity(Unity3dPlayerActivity.class).get();
        AndroidSdk.onCreate(activity, new AndroidSdk.Builder().setUrlListener(listener));
        try {
            // Returns null while the server is held, showing the plain call returns before the
            // file exists.
            assertNull(AndroidSdk.cacheUrl(url));
            hold.countDown();
            // Tagged calls report to the builder's listener with their tag: 7 for the good URL, 8
            // for the missing one.
            AndroidSdk.cacheUrl(7, url);
            AndroidSdk.cacheUrl(8, url + "/missing");
            // Waits for both answers and for the URL to leave the in-progress state before the
            // file is checked.
            await(() -> heard.size() == 2 && !AndroidSdk.isCachingUrl(url));
            assertTrue(heard.containsAll(List.of("7 cached", "8 failed")));
            // With the download finished, the untagged call returns the cached file's path.
            assertTrue(new File(AndroidSdk.cacheUrl(url, false)).isFile());
            // An explicit listener with no tag hears -1, as the assertion below expects.
            AndroidSdk.cacheUrl(url, false, listener);
            await(() -> heard.size() == 3);
            assertEquals("-1 cached", heard.get(2));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void lifecycleReachesTheServices() {
        ActivityController<Unity3dPlayerActivity> launcher =
                Robolectric.buildActivity(Unity3dPlayerActivity.class).setup();
        // Pausing and stopping the launcher must reach the tracker, whose log entry is checked
        // next.
        launcher.pause().stop();
        assertTrue(logged("Umeng", "onPause"));
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming another activity without a transition makes it the SDK's current activity.
        AndroidSdk.onResumeWithoutTransition(other);
        assertSame(other, SdkEnv.getActivity());
        AndroidSdk.onKill(other);
        assertTrue(logged("Umeng", "onKillProcess"));
        launcher.destroy();

        Application app = RuntimeEnvironment.getApplication();
        // makeValid runs before the Context overload of onCreate; afterwards the SDK's context is
        // the application itself.
        AndroidSdk.makeValid(app);
        AndroidSdk.onCreate((Context) app);
        assertSame(app, SdkEnv.context());
    }

    @Test
    public void deviceFactsComeFromTheSettingsAndThePackage() {
        Robolectric.buildActivity(Unity3dPlayerActivity.class).setup();
        assertEquals("com.android.client", AndroidSdk.getConfig(10));
        assertEquals("vz0000000000000001", AndroidSdk.getConfig(2));
        assertEquals("3", AndroidSdk.getConfig(3));
        assertEquals("1.0", AndroidSdk.getConfig("com.android.client", 9));
        // A package that is not installed gives "0", and an unknown key such as 99 gives an empty
        // string.
        assertEquals("0", AndroidSdk.getConfig("no.such.app", 8));
        assertEquals("", AndroidSdk.getConfig(99));
        assertFalse(AndroidSdk.hasNotch());
        assertTrue(AndroidSdk.isNetworkConnected());
    }

    @Test
    public void smallUiReachesTheScreenAndOtherApps() {
        Robolectric.buildActivity(Unity3dPlayerActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AndroidSdk.toast("hello");
        AndroidSdk.alert("Title", "Body");
        // Idling runs the posted toast and dialog before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AndroidSdk.clickUrl("https://example.com/page");
        // Each started intent is taken in order from the shadow application's queue, so every
        // assertion must match the call just made.
        assertEquals("https://example.com/page", app.getNextStartedActivity().getDataString());
        AndroidSdk.rateUs(4f);
        assertTrue(app.getNextStartedActivity().getDataString().startsWith("market://details?id=com.android.client"));
        // Rating also logs an analytics event that carries the star value.
        assertTrue(logged("FirebaseAnalytics", "logEvent sdk_rate_us {star=4.0"));
        AndroidSdk.support("Help", null);
        assertEquals("mailto:support@example.com", app.getNextStartedActivity().getDataString());
    }
}
