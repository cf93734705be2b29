/*
 * Lifecycle calls go to AdController.getInstance() and native-ad calls to the static NativeAds
 * methods, each passing its arguments through unchanged. No state is kept here. Every native-ad
 * method is keyed by a location string, so the rules on locations, layout ids and listeners are
 * those of NativeAds.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.client.ClientNativeAd.NativeAdClickListener;
import com.android.client.ClientNativeAd.NativeAdLoadListener;
import com.android.client.ClientNativeAd.NativeAdScrollListener;
import com.support.google.ads.AdController;
import com.support.google.ads.NativeAds;

/**
 * The glue between AndroidSdk and the ad controller.
 */
public class ModuleAds {
    /**
     * The second argument passed to createAds is false in both onCreate forms.
     */
    public static void onCreate(Activity activity) {
        AdController.getInstance().createAds(activity, false);
    }

    /**
     * Same as the activity form, for a caller that holds only a Context.
     */
    public static void onCreate(Context context) {
        AdController.getInstance().createAds(context, false);
    }

    public static void onStart() {
        // The adapters have no start of their own: they resume in onResume.
    }

    /**
     * Stop, pause, resume and activity results all go to the instance that
     * AdController.getInstance() returns, the same way onCreate's createAds call does.
     */
    public static void onStop() {
        AdController.getInstance().onStop();
    }

    public static void onPause() {
        AdController.getInstance().onPause();
    }

    public static void onResume(Activity activity) {
        AdController.getInstance().onResume(activity);
    }

    /**
     * Every activity result is forwarded unfiltered; telling which request codes belong to ads is
     * left to the controller.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdController.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns the view that NativeAds builds for the location from layoutId, with clickListener
     * attached for its clicks.
     */
    public static View peekNativeAdViewWithLayout(String location, int layoutId, NativeAdClickListener clickListener) { return NativeAds.peek(location, layoutId, clickListener); }
    /**
     * A scrolling row of itemCount items, each built from itemLayoutId inside scrollerLayoutId;
     * scrollListener is told the index of the item scrolled to.
     */
    public static View peekNativeAdScrollViewWithLayout(String location, int itemCount, int itemLayoutId, int scrollerLayoutId,
                                                        NativeAdClickListener clickListener, NativeAdScrollListener scrollListener) { return NativeAds.peekScroller(location, itemCount, itemLayoutId, scrollerLayoutId, clickListener, scrollListener); }
    public static void showNativeAdScrollView(String location, int panel, int width) { NativeAds.showScroller(location, panel, width); }
    public static void hideNativeAdScrollView(String location) { NativeAds.hideScroller(location); }
    public static String showNativeAd(String location) { return NativeAds.show(location); }
    public static void closeNativeAd(String location) { NativeAds.close(location); }
    public static void clickNativeAd(String location) { NativeAds.click(location); }
    /**
     * The two showNativeBanner overloads also differ in argument order: the second String comes
     * second in one and last in the other, so each call site must match its overload.
     */
    public static boolean showNativeBanner(String location, String location1, int margin, int margins) { return NativeAds.showBanner(location, location1, margin, margins); }
    public static boolean showNativeBanner(String location, int width, int height, int margin, int margins, String location1) { return NativeAds.showBanner(location, width, height, margin, margins, location1); }
    public static void hideNativeBanner(String location) { NativeAds.hideBanner(location); }
    public static void loadNativeAd(String location, int layout, NativeAdLoadListener loadListener, NativeAdClickListener clickListener) { NativeAds.load(location, layout, loadListener, clickListener); }
    /**
     * Unlike loadNativeAd, which takes a layout id, this passes an existing view for the location.
     */
    public static void reLoadNativeAd(String location, View view, NativeAdLoadListener loadListener, NativeAdClickListener clickListener) { NativeAds.reLoad(location, view, loadListener, clickListener); }
}
