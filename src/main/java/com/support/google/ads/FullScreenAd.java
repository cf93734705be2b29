/*
 * Base of the interstitial adapters. setup stores the context and zone configuration for
 * subclasses to use. Subclasses load with a load listener and show with a show listener. The
 * remaining methods pass on the host activity's lifecycle and results.
 */
package com.support.google.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.support.google.AdConfig;

/**
 * An interstitial of one network's zone.
 */
public abstract class FullScreenAd {
    protected Context context;
    protected AdConfig.NetworkConfig.ZoneConfig zoneConfig;

    public void setup(Context context, AdConfig.NetworkConfig.ZoneConfig zoneConfig) {
        this.context = context;
        this.zoneConfig = zoneConfig;
    }

    public abstract void load(AdListeners.LoadListener listener, boolean autoLoaded);
    public abstract void show(AdListeners.ShowListener listener);
    public abstract boolean isReady();
    public abstract void setActivity(Activity activity);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onStop();
    public abstract void destroy();
}
