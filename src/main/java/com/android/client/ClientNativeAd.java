package com.android.client;

/**
 * A native ad and its listeners.
 */
public class ClientNativeAd {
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
