/*
 * Contract for banner adapters: AdController calls init with the placement's params, then load
 * with its listener, and attaches getView once isLoaded is true.
 */
package com.support.google.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.support.google.AdManager;

/**
 * A banner of one placement.
 */
public interface Ad {
    void init(Context context, AdManager.AdType.AdParams params);
    void load(AdListeners.LoadListener listener, boolean respectConfig);
    void setShowListener(AdListeners.ShowListener listener);
    void release();
    void onResume(Activity activity);
    View getView();
    boolean isLoaded();
    void prepare();
}
