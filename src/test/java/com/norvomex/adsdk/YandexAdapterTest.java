/*
 * Tests YandexAdapter and the kit setup: the manifest's content providers filling AdsCore and
 * SdkUtils, how Yandex error codes map to AdError, when an ad counts as ready, and how banners are
 * loaded, destroyed and moved between parents. loadedAds is BaseAdapter's static map, which loads
 * fill and the readiness checks read.
 */
package com.norvomex.adsdk;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static sdk.kit.ads.mediation.BaseAdapter.loadedAds;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.norvomex.adsdk.mediation.yandex.YandexAdapter;
import com.yandex.mobile.ads.common.AdRequestError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.kit.ads.SdkUtils;
import sdk.kit.ads.mediation.*;
import sdk.kit.ads.mediation.error.AdError;

@RunWith(RobolectricTestRunner.class)
public class YandexAdapterTest {
    private final YandexAdapter yandex = new YandexAdapter();
    private Application app;

    /** Creates the manifest's providers as an app's start does (Robolectric 4.18 does not). */
    static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the providers declared for this package, builds each one through its no-argument
        // constructor and calls attachInfo, which runs the provider's onCreate.
        for (ProviderInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(app, info);
        }
    }

    @Before
    public void start() throws Exception {
        // Runs before every test, so the kit points at the current application.
        startProviders();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void providersSetUpTheKit() {
        assertSame(app, AdsCore.Holder.instance.application);
        assertSame(app, SdkUtils.webContext);
        // The activity set up here is the one AdsCore then holds.
        assertSame(Robolectric.buildActivity(Activity.class).setup().get(), AdsCore.Holder.instance.activity);
    }

    @Test
    public void mapsErrorCodes() {
        // Code 4 maps to NO_FILL and code 3 to NETWORK_ERROR; code 2 gets an error whose message
        // keeps the exact spacing shown.
        assertSame(AdError.NO_FILL, YandexAdapter.mapAdError("u", new AdRequestError(4, "x")));
        assertSame(AdError.NETWORK_ERROR, YandexAdapter.mapAdError("u", new AdRequestError(3, "x")));
        assertEquals("YANDEX: errorCode=2   msg =  bad",
                YandexAdapter.mapAdError("u", new AdRequestError(2, "bad")).message);
    }

    @Test
    public void readyOnlyWhenStoredUnexpiredLoaded() {
        assertFalse(yandex.isAdReady("demo-none"));
        yandex.loadInterstitial("demo-inter", new AdUnitHolder());
        idleMainLooper();
        assertTrue(yandex.isAdReady("demo-inter"));
        LoadedAd loaded = loadedAds.get("demo-inter");
        // The same ad stored under a new id, with a time one millisecond before now, is not ready.
        loadedAds.put("demo-old", new LoadedAd(loaded.ad, System.currentTimeMillis() - 1));
        assertFalse(yandex.isAdReady("demo-old"));
        // Destroying the loaded ad makes its own id not ready as well.
        yandex.destroyLoadedAd(loaded);
        assertFalse(yandex.isAdReady("demo-inter"));
    }

    @Test
    public void bannerLeavesOldParentDestroyedOneNeverLoads() {
        AdUnitHolder holder = new AdUnitHolder();
        yandex.loadBanner("demo-banner", holder, BannerSize.BANNER);
        AdUnitHolder gone = new AdUnitHolder();
        yandex.loadBanner("demo-gone", gone, BannerSize.BANNER);
        // The unit is destroyed before the main looper is idled, so nothing is stored under
        // demo-gone.
        yandex.destroyAdUnit(gone);
        idleMainLooper();
        assertFalse(loadedAds.containsKey("demo-gone"));
        FrameLayout old = new FrameLayout(app), container = new FrameLayout(app);
        // Showing moves the view out of its old parent and into the container.
        old.addView((View) holder.ad);
        yandex.showBanner("demo-banner", loadedAds.get("demo-banner"), container);
        assertSame(container, ((View) holder.ad).getParent());
        assertEquals(0, old.getChildCount());
    }
}
