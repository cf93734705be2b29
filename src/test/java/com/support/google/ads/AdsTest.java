/*
 * Robolectric tests of ad display through AndroidSdk and AdController with the adcolony and unity
 * networks. They cover full-screen ads per location, the home and exit ads, rewarded video, banner
 * placement, GDPR and more-games, and failed shows. Each test sets up Unity3dPlayerActivity and
 * registers events. heard collects both the host listener's callbacks and the event listener's
 * show and click lines in one order, and idle advances the main looper's clock so delayed work
 * runs.
 */
package com.support.google.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.client.AdEventListener;
import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.Unity3dPlayerActivity;
import com.support.google.AdConfig;
import com.unity3d.services.banners.UnityBanners;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private final AdListener host = new AdListener() {
        @Override public void onAdShow() { heard.add("onAdShow"); }
        @Override public void onAdShowFails() { heard.add("onAdShowFails"); }
        @Override public void onAdClicked() { heard.add("onAdClicked"); }
        @Override public void onAdClosed() { heard.add("onAdClosed"); }
        @Override public void onAdReward(boolean rewarded) { heard.add("reward " + rewarded); }
        @Override public void onAdLoadSuccess() { heard.add("loaded"); }
    };

    private final AdEventListener events = new AdEventListener() {
        @Override
        public void onAdShow(String extraData, String key, int type) {
            // Lines read as network, location and type, as in "show adcolony pause 1"; in these
            // tests, type 1 comes with full-screen ads, 2 with rewarded video and 3 with banners.
            heard.add("show " + key + " " + extraData + " " + type);
        }

        @Override
        public void onAdClicked(String extraData, String key, int type) {
            heard.add("click " + key + " " + extraData + " " + type);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup().get();
        AndroidSdk.registerAdEventListener(events);
    }

    private static void idle(long millis) {
        // idleFor moves the looper's clock forward, so work posted with a delay of up to millis
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void interstitialAtEachLocationHomeAdAndActivity() {
        // Loading for exit makes a full ad available at pause as well.
        assertFalse(AndroidSdk.hasFull("pause"));
        AndroidSdk.loadFullAd("exit", host);
        idle(0);
        assertTrue(AndroidSdk.hasFull("pause"));
        AndroidSdk.showFullAd("pause", host);
        idle(0);
        com.adcolony.sdk.a.click();
        idle(1000);
        // The event line comes before the host's onAdShow, and the close arrives within the 1000
        // ms idle.
        assertEquals(asList("loaded", "show adcolony pause 1", "onAdShow", "click adcolony pause 1", "onAdClicked",
                "onAdClosed"), heard);
        // After the show, both locations report a full ad again.
        assertTrue(AndroidSdk.hasFull("exit"));
        assertTrue(AndroidSdk.hasFull("pause"));

        heard.clear();
        AndroidSdk.onQuit();
        AdController.getInstance().setHomeAdListener(new AdCallbacks.LoadingCallback() {
            @Override public void showLoading() { heard.add("showLoading"); }
            @Override public void closeLoading() { heard.add("closeLoading"); }
        });
        assertTrue(AndroidSdk.hasHomeAd());
        AndroidSdk.showHomeAd(host);
        // heard must then read: the loading callback, the exit ad from onQuit, closeLoading, then
        // the home ad with its show and close.
        idle(1000);
        assertEquals(asList("showLoading", "show adcolony exit 1", "closeLoading", "show adcolony home 1", "onAdShow",
                "onAdClosed"), heard);

        AndroidSdk.showFullAdAsActivity("pause");
        // The full ad is shown in FullAdActivity, started with this intent, which is finishing
        // after 1000 ms.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity holder = Robolectric.buildActivity(FullAdActivity.class, next).setup().get();
        idle(1000);
        assertTrue(holder.isFinishing());
    }

    @Test
    public void exitAdIsLoadedFromTheStartAlone() throws Exception {
        // A fresh process: no location asked for yet.
        Field fulls = AdController.class.getDeclaredField("fulls");
        fulls.setAccessible(true);
        ((Map<?, ?>) fulls.get(AdController.getInstance())).clear();
        // Setting up a new activity alone must load the exit ad, which onQuit then shows.
        Robolectric.buildActivity(Unity3dPlayerActivity.class).setup();
        AndroidSdk.registerAdEventListener(events);
        idle(0);
        assertTrue(AndroidSdk.hasFull("exit"));
        AndroidSdk.onQuit();
        idle(1000);
        assertEquals(asList("show adcolony exit 1"), heard);
    }

    @Test
    public void rewardedVideoGrantsTheReward() {
        // The rewarded ad becomes available only after the looper runs.
        assertFalse(AndroidSdk.hasRewardAd("level"));
        idle(0);
        assertTrue(AndroidSdk.hasRewardAd("level"));
        AndroidSdk.showRewardAd("level", host);
        idle(1000);
        assertEquals(asList("show adcolony level 2", "onAdShow", "reward true", "onAdClosed"), heard);
    }

    @Test
    public void videoShownFromItsOwnLoadCallbackPlaysTheNewAd() {
        final com.support.adcolony.Video video = new com.support.adcolony.Video();
        video.setup(activity, AdConfig.getInstance().videoNetworks.get("adcolony").zones.get(0));
        // Shows from inside its own load callback; each of the two loads must play through with a
        // reward.
        class Viewer implements AdListeners.LoadListener, AdListeners.ShowListener {
            @Override public void onAdLoadSuccess(Object ad) { video.show(this); }
            @Override public void onAdLoadFails(Object ad) { heard.add("load fails"); }
            @Override public void onAdShow() { heard.add("onAdShow"); }
            @Override public void onAdShowFails() { heard.add("onAdShowFails"); }
            @Override public void onAdClicked() { }
            @Override public void onAdClosed() { heard.add("onAdClosed"); }
            @Override public void onAdReward(boolean rewarded) { heard.add("reward " + rewarded); }
        }
        video.load(new Viewer(), false);
        idle(1000);
        video.load(new Viewer(), false);
        idle(1000);
        assertEquals(asList("onAdShow", "reward true", "onAdClosed", "onAdShow", "reward true", "onAdClosed"), heard);
    }

    @Test
    public void bannerShowsWhereAskedAndReloadsWhenDestroyed() {
        FrameLayout box = new FrameLayout(activity);
        // Id 42 lets showBanner's third argument choose this box.
        box.setId(42);
        activity.setContentView(box);
        idle(0);
        assertTrue(AndroidSdk.hasBanner("main"));
        assertFalse(AndroidSdk.hasBanner("other"));
        AndroidSdk.showBanner("main", Gravity.BOTTOM);
        View view = AndroidSdk.getBannerView("main");
        // Without a container id, the banner goes into the activity's content view.
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
        AndroidSdk.showBanner("main", Gravity.TOP, 42);
        assertSame(box, view.getParent());
        // The requested gravity is set on the banner's layout parameters.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        UnityBanners.click();
        AndroidSdk.closeBanner("main");
        // Closing takes the view off its parent; destroying it yields a new banner view after
        // idling.
        assertNull(view.getParent());
        AndroidSdk.destroyBannerView("main", view);
        idle(0);
        assertNotSame(view, AndroidSdk.getBannerView("main"));
        // One show line for each showBanner call, with type 3 for banners.
        assertEquals(asList("show unity main 3", "show unity main 3", "click unity main 3"), heard);
    }

    @Test
    public void gdprAndMoreGamesFollowTheSettings() {
        assertTrue(AndroidSdk.hasGDPR());
        // GDPR is on from the settings until it is reset.
        AndroidSdk.resetGDPR();
        assertFalse(AndroidSdk.hasGDPR());
        AndroidSdk.moreGame();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // moreGame starts an activity for the configured URL.
        assertEquals("https://example.com/more-games", open.getDataString());
    }

    @Test
    public void showWithoutLoadedAdFailsAndAbsentNetworkIsSkipped() {
        AndroidSdk.showFullAd("fresh", host);
        AndroidSdk.showRewardAd("fresh", host);
        // With nothing loaded for fresh, both shows fail at once, before any idling.
        assertEquals(asList("onAdShowFails", "onAdShowFails"), heard);
        AdConfig.NetworkConfig absent = new AdConfig.NetworkConfig();
        absent.zones.add(new AdConfig.NetworkConfig.ZoneConfig());
        AdConfig.getInstance().fullScreenNetworks.put("absent", absent);
        // A network with one empty zone config is added, and createAds still yields a full ad, so
        // the absent network does not block the others.
        AdController.getInstance().createAds(activity, true);
        idle(0);
        assertTrue(AndroidSdk.hasFull("fresh"));
    }
}
