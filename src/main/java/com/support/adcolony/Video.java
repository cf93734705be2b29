/*
 * Wraps one AdColony rewarded video behind the VideoAd interface, with the same load, show and
 * release flow as Full. setup must run before load, since load reads the zone id from the
 * zoneConfig it stores. show also registers, through a static call, a reward listener that reports
 * to the ShowListener.
 */
package com.support.adcolony;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.adcolony.sdk.g;
import com.adcolony.sdk.h;
import com.adcolony.sdk.l;
import com.adcolony.sdk.n;
import com.android.common.SdkLog;
import com.support.google.AdConfig;
import com.support.google.ads.AdListeners;
import com.support.google.ads.VideoAd;

public class Video extends VideoAd {

	private g adColonyAd;
	private AdConfig.NetworkConfig.ZoneConfig zoneConfig;

	@Override
	public void load(final AdListeners.LoadListener listener, boolean autoLoaded) {

		// Both options are false here, where Full sets them true.
		com.adcolony.sdk.b options = new com.adcolony.sdk.b()
				.a(false)
				.b(false);

		com.adcolony.sdk.a.a(zoneConfig.zoneId,
				new h() {
					@Override
					public void a(g ad) {
						SdkLog.log("Video#ac success");
						// A new load releases the previous ad before replacing it. The listener is
						// notified after the assignment, so show works inside the callback.
						if (adColonyAd != null) {
							adColonyAd.c();
						}
						adColonyAd = ad;
						listener.onAdLoadSuccess(Video.this);
					}

					@Override
					public void a(n zone) {
						SdkLog.log("Video#ac fails zone: " + zone.a() +" valid "+ zone.b());
						listener.onAdLoadFails(Video.this);
					}
				},
				options
		);
		SdkLog.log("Video#ac start...");
	}

	@Override
	public void show(final AdListeners.ShowListener listener) {

		// Replaced on every show; onAdReward receives the negation of reward.c.
		com.adcolony.sdk.a.a(new l() {
			@Override
			public void a(com.adcolony.sdk.k reward) {
				SdkLog.log("Video#ac reward");
				listener.onAdReward(!reward.c);
			}
		});

		// Same event mapping as Full: b to onAdShow, c to onAdClosed, g to onAdClicked, and e and
		// a(n) to onAdShowFails.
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
		try {
			adColonyAd.a();
		} catch (Exception e) {
			e.printStackTrace();
			listener.onAdShowFails();
		}
	}

	@Override
	public boolean isReady() {
		// True only while an ad is held and its b() returns false.
		return adColonyAd != null && !adColonyAd.b();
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
	public void setup(Context context, AdConfig.NetworkConfig.ZoneConfig zoneConfig) {
		super.setup(context, zoneConfig);
		// Kept for load, which reads zoneConfig.zoneId from it.
		this.zoneConfig = zoneConfig;
	}

	@Override
	public void setActivity(Activity activity) { }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void destroy() {
		if(adColonyAd != null) {
			adColonyAd.c();
			adColonyAd = null;
		}
		// Runs even when no ad is held.
		com.adcolony.sdk.a.b();
	}
}
