// Stand-in for Unity Ads' banners (outside code): loadBanner answers on the main thread with a plain
// banner view to the listener set by then; the view reports show and hide as it enters and leaves a
// window; destroy takes the banner off the screen.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class UnityBanners {
    private static final String TAG = "UnityBanners";
    private static IUnityBannerListener listener;
    private static String shown;
    private static View banner;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        Log.d(TAG, "setBannerListener " + bannerListener);
        listener = bannerListener;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        Log.d(TAG, "loadBanner " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(activity);
                view.setText("Banner " + placementId);
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        Log.d(TAG, "show " + placementId);
                        shown = placementId;
                        if (listener != null) {
                            listener.onUnityBannerShow(placementId);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        Log.d(TAG, "hide " + placementId);
                        shown = null;
                        if (listener != null) {
                            listener.onUnityBannerHide(placementId);
                        }
                    }
                });
                banner = view;
                Log.d(TAG, "loaded " + placementId + " to " + listener);
                if (listener != null) {
                    listener.onUnityBannerLoaded(placementId, view);
                }
            }
        });
    }

    public static void destroy() {
        Log.d(TAG, "destroy " + banner);
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }

    /** For tests: the viewer clicks the banner on screen. */
    public static void click() {
        Log.d(TAG, "click " + shown);
        if (shown != null && listener != null) {
            listener.onUnityBannerClick(shown);
        }
    }
}
