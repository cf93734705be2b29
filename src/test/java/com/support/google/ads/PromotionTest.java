/*
 * Exercises native, scroller, banner, icon and video promotion ads against a local HTTP server
 * that returns one PNG for every path without "404" and an empty 404 answer otherwise. setUp opens
 * the player activity and records each show and click the SDK reports into events. It then seeds
 * AdManager with three items whose image, icon and video URLs point at that server, and waits
 * until DeliciousAds has cached items 7001 and 7003. Each test reads views from the content frame
 * and launches from the activity's shadow, and compares events, which setUp clears, with the exact
 * sequence it expects.
 */
package com.support.google.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.client.AdEventListener;
import com.android.client.AndroidSdk;
import com.android.client.ClientNativeAd;
import com.android.client.R;
import com.android.client.Unity3dPlayerActivity;
import com.android.common.SdkEnv;
import com.android.view.GifView;
import com.sun.net.httpserver.HttpServer;
import com.support.delicious.VideoActivity;
import com.support.google.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    /**
     * One entry per callback, in the form "show|click extra key type", appended by the listener
     * registered in setUp; tests compare its toString.
     */
    private final List<String> events = new ArrayList<>();
    private HttpServer server;
    private Activity act;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/assets/delicious-ad.png"));
        // Port 0 asks the system for any free port, which item() reads back through getAddress();
        // backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Of all the URLs built in item(), only 7002's video path "/7002404" contains "404",
            // so that is the one download that fails.
            boolean ok = !ex.getRequestURI().getPath().contains("404");
            // A length of 0 sends the body chunked, so the PNG of any size can follow; the 404
            // answer then writes no bytes.
            ex.sendResponseHeaders(ok ? 200 : 404, 0);
            ex.getResponseBody().write(ok ? png : new byte[0]);
            ex.close();
        });
        server.start();
        act = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup().get();
        content = act.findViewById(android.R.id.content);
        AndroidSdk.registerAdEventListener(new AdEventListener() {
            public void onAdShow(String extra, String key, int type) {
                events.add("show " + extra + " " + key + " " + type);
            }

            public void onAdClicked(String extra, String key, int type) {
                events.add("click " + extra + " " + key + " " + type);
            }
        });
        // AdManager is a shared instance, so clearing its items leaves only the three seeded below
        // to choose from.
        AdManager.getInstance().items.clear();
        AdManager.AdItem a = item(7001, "v1"), c = item(7003, "v3");
        item(7002, "404"); // its video never arrives
        DeliciousAds.start();
        // Polls for at most 250 rounds of 20 ms, about 5 s, idling the main looper so callbacks
        // the downloads post there run. A timeout asserts nothing here; it shows up as failed
        // checks in the tests.
        for (int i = 0; i < 250 && !(DeliciousAds.ready(a) && DeliciousAds.ready(c)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Drops whatever was reported while the items loaded, so each test sees only its own
        // events.
        events.clear();
    }

    private AdManager.AdItem item(int appId, String video) {
        AdManager.AdItem item = new AdManager.AdItem();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + appId;
        item.appId = appId;
        item.packageName = "pkg" + appId;
        item.title = "T" + appId;
        item.imageName = appId + ".png";
        item.imageUrl = url + ".png";
        item.iconName = appId + "i";
        item.iconUrl = url + "i";
        item.videoId = video + appId;
        item.videoUrl = url + video;
        AdManager.getInstance().items.put(appId, item);
        return item;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Takes the next launched intent off the shadow's queue, so successive calls see successive
     * launches in order.
     */
    private String store() {
        return shadowOf(act).getNextStartedActivity().getDataString();
    }

    private static String title(View view) {
        return ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString();
    }

    /**
     * The show calls attach their views to the content frame, so the newest child is the ad just
     * shown.
     */
    private View last() {
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void nativeAd() {
        List<ClientNativeAd> clicked = new ArrayList<>();
        assertTrue(AndroidSdk.hasNativeAd("n"));
        View view = AndroidSdk.peekNativeAdView("n", clicked::add);
        assertEquals("T7001", title(view));
        // Each peek for a new location moves on to the next ready item, which skips 7002 and gives
        // 7003.
        assertEquals("T7003", title(AndroidSdk.peekNativeAdView("x", null))); // 7002's video is not cached
        act.addContentView(view, new FrameLayout.LayoutParams(100, 100));
        view.findViewById(R.id.native_ad_action).performClick();
        assertEquals("n", clicked.get(0).getLocation());
        // The action button opens the store listing for the shown package, with a referrer
        // parameter appended.
        assertTrue(store().startsWith("market://details?id=pkg7001&referrer="));
        AndroidSdk.destroyNativeAdView("n", view);
        assertNull(view.getParent());

        // A fresh location starts again from 7001, and the ad comes back as JSON describing the
        // item.
        assertTrue(AndroidSdk.showNativeAd("m").contains("\"packageName\":\"pkg7001\""));
        AndroidSdk.clickNativeAd("m");
        AndroidSdk.closeNativeAd("m");
        // This click comes after close, and the expected list holds only one click for "m", so it
        // is not reported.
        AndroidSdk.clickNativeAd("m");
        assertEquals("[show n our 5, click n our 5, show m our 5, click m our 5]", events.toString());

        List<View> loaded = new ArrayList<>();
        AndroidSdk.loadNativeAd("l", R.layout.native_ad_common_large, new ClientNativeAd.NativeAdLoadListener() {
            public void onNativeAdLoadSuccess(ClientNativeAd ad) {
                loaded.add(ad.getView());
            }

            public void onNativeAdLoadFails() {
            }
        }, null);
        // The load listener is called only after the main looper runs its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(loaded.get(0).findViewById(R.id.native_ad_icon));
    }

    @Test
    public void scrollerAndNativeBanner() {
        View scroller = AndroidSdk.peekNativeAdScrollView("s", 3, null);
        assertEquals(3, ((ViewGroup) scroller.findViewById(R.id.native_ad_scroller_content)).getChildCount());
        AndroidSdk.showNativeAdScrollView("s", Gravity.BOTTOM, 0);
        assertSame(content, scroller.getParent());
        AndroidSdk.hideNativeAdScrollView("s");
        assertNull(scroller.getParent());

        // Traced from the checks below: 12 becomes the top margin, and "top" yields top,
        // horizontally centred gravity.
        assertTrue(AndroidSdk.showNativeBanner("b", 0, 12, "top"));
        View banner = last();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(12, params.topMargin);
        AndroidSdk.hideNativeBanner("b");
        assertNull(banner.getParent());
    }

    @Test
    public void deliciousIconAndBanner() {
        assertTrue(AndroidSdk.hasDeliciousIconAd());
        AndroidSdk.showDeliciousIconAd(10, 20, 30, 40, "i");
        GifView icon = (GifView) last();
        assertEquals(20, ((FrameLayout.LayoutParams) icon.getLayoutParams()).topMargin);
        icon.performClick();
        assertTrue(store().contains("pkg7001"));
        AndroidSdk.closeDeliciousIconAd();
        assertNull(icon.getParent());

        AndroidSdk.showDeliciousBannerAd(0, 0, 300, 50, "b");
        View banner = last();
        // After the rotation interval the banner shows the next ready item, so the click opens
        // 7003; events still hold one show for "b".
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS); // the settings' interval
        banner.performClick();
        assertTrue(store().contains("pkg7003"));
        assertEquals("[show i delicious 5, click i delicious 5, show b delicious 3, click b delicious 3]", events.toString());
    }

    @Test
    public void deliciousVideo() {
        assertTrue(AndroidSdk.hasDeliciousVideoAd());
        AndroidSdk.showDeliciousVideoAd("v");
        Intent intent = shadowOf(act).getNextStartedActivity();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ViewGroup root = video.findViewById(android.R.id.content);
        // bannerFrame "0, 1100, 720, 120" for a 720 x 1280 screen
        View banner = root.getChildAt(1);
        // On a 1920-pixel-high screen sy is 1.5, so the expected top margin is 1650 and the height
        // 180.
        float sy = SdkEnv.env().screenHeight / 1280f;
        assertEquals((int) (sy * 1100), ((FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin);
        assertEquals((int) (sy * 120), banner.getLayoutParams().height);
        assertEquals("[show v delicious 2]", events.toString());

        // No item has appid 999, so VideoActivity is already finishing when onCreate returns.
        intent.putExtra("appid", 999);
        assertTrue(Robolectric.buildActivity(VideoActivity.class, intent).create().get().isFinishing());
    }
}
