package com.android.client;

import android.view.View;

/**
 * A native ad and its listeners: the location it was made for, its bound view (null for one shown
 * by the host itself) and its item's data as JSON.
 */
public class ClientNativeAd {
    private final String location;
    private final View view;
    private final String data;

    /**
     * All fields are final, so an instance never changes after it is built.
     */
    public ClientNativeAd(String location, View view, String data) {
        this.location = location;
        this.view = view;
        this.data = data;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Null for an ad the host shows itself; check before adding it to a layout.
     */
    public View getView() {
        return view;
    }

    /** appId, packageName, title, description and icon (a local uri). */
    public String getData() {
        return data;
    }

    public interface NativeAdClickListener {
        void onNativeAdClicked(ClientNativeAd ad);
    }

    public interface NativeAdLoadListener {
        void onNativeAdLoadSuccess(ClientNativeAd ad);

        void onNativeAdLoadFails();
    }

    public interface NativeAdScrollListener {
        void onNativeAdScrolled(int index);
    }
}
