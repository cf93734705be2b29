/*
 * Wraps one AdColony full-screen ad behind the FullScreenAd interface. load requests an ad for
 * zoneConfig.zoneId and keeps only the newest, releasing the one it replaces. show installs
 * callbacks that forward to the given ShowListener and plays the held ad, and destroy releases it.
 * show needs a successful load first, since it uses adColonyAd without a null check.
 */
package com.support.adcolony;

import android.app.Activity;
import android.content.Intent;

import com.adcolony.sdk.g;
import com.adcolony.sdk.h;
import com.adcolony.sdk.n;
import com.android.common.SdkLog;
import com.support.google.ads.AdListeners;
import com.support.google.ads.FullScreenAd;

public class Full extends FullScreenAd {

    /**
     * Null until the first successful load and again after destroy; isReady checks this.
     */
    private g adColonyAd;

    @Override
    public void load(final AdListeners.LoadListener listener, final boolean autoLoaded) {

        // Both options are set true here, where Video sets them false.
        com.adcolony.sdk.b options = new com.adcolony.sdk.b()
                .a(true)
                .b(true);

        com.adcolony.sdk.a.a(zoneConfig.zoneId,
                new h() {
                    @Override
                    public void a(g ad) {
                        SdkLog.log("Full#ac success");
                        if (adColonyAd != null) {
                            adColonyAd.c();
                        }
                        adColonyAd = ad;
                        listener.onAdLoadSuccess(Full.this);
                    }

                    @Override
                    public void a(n zone) {
                        SdkLog.log("Full#ac fails zone " + zone.a() +" valid "+ zone.b());
                        listener.onAdLoadFails(Full.this);
                    }
                },
                options
        );
    }

    @Override
    public void show(final AdListeners.ShowListener listener) {

        // Set anew on each show, so events reach the latest listener: b maps to onAdShow, c to
        // onAdClosed, g to onAdClicked, and e and a(n) to onAdShowFails; a(g) is ignored.
        adColonyAd.a = new h() {
            @Override
            public void a(g ad) {
            }

            @Override
            public void b(g ad) {
                listener.onAdShow();
            }

            @Override
            public void e(g ad) {
                listener.onAdShowFails();
            }

            @Override
            public void g(g ad) {
                listener.onAdClicked();
            }

            @Override
            public void c(g ad) {
                listener.onAdClosed();
            }

            @Override
            public void a(n error) {
                listener.onAdShowFails();
            }
        };

        // Any exception thrown while playing is turned into onAdShowFails instead of leaving show.
        try {
            adColonyAd.a();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdShowFails();
        }
    }

    @Override
    public boolean isReady() {
        return adColonyAd != null && !adColonyAd.b();
    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void destroy() {
        if(adColonyAd != null) {
            adColonyAd.c();
            adColonyAd = null;
        }
        // Called even when no ad is held.
        com.adcolony.sdk.a.b();
    }
}
