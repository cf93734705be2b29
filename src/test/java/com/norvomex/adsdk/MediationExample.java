/*
 * Drives YandexAdapter through a load of each ad format and then the banner, interstitial and
 * rewarded shows. The kit's listener is replaced by a proxy that prints every callback's name and
 * arguments. Loads finish on the main looper, so each step idles it before loadedAds is read.
 */
package com.norvomex.adsdk;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static sdk.kit.ads.mediation.BaseAdapter.loadedAds;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.norvomex.adsdk.core.AdListener;
import com.norvomex.adsdk.mediation.yandex.YandexAdapter;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdk.kit.ads.mediation.*;

/** The kit's part: runs YandexAdapter's ads, prints what the kit receives. */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    @Test
    public void run() throws Exception {
        // The providers set AdsCore's application, which initialize uses below.
        YandexAdapterTest.startProviders();
        ShadowLog.stream = System.out;
        AdsCore kit = AdsCore.Holder.instance;
        // One handler serves every AdListener method, and returning null suits methods that return
        // void.
        kit.listener = (AdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdListener.class}, (p, m, a) -> {
                    System.out.println("kit <- " + m.getName() + Arrays.toString(a));
                    return null;
                });
        YandexAdapter yandex = new YandexAdapter();
        yandex.initialize(kit.application, "key", new HashMap<>(), () -> System.out.println("kit <- initialised"));
        AdUnitHolder banner = new AdUnitHolder();
        yandex.loadBanner("demo-banner", banner, BannerSize.BANNER);
        yandex.loadInterstitial("demo-inter", new AdUnitHolder());
        yandex.loadRewardedVideo("demo-video", new AdUnitHolder());
        yandex.loadNative("demo-native", new AdUnitHolder());
        idleMainLooper();

        // The banner is shown in a container inside a running activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        yandex.showBanner("demo-banner", loadedAds.get("demo-banner"), container);
        // Lets the show finish before the banner view held in banner.ad gets a simulated click.
        idleMainLooper();
        ((View) banner.ad).performClick();
        yandex.showInterstitial("demo-inter", loadedAds.get("demo-inter"));
        yandex.showRewardedVideo("demo-video", loadedAds.get("demo-video"));
        idleMainLooper();
    }
}
