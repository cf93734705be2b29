package com.android.client;

/**
 * Holds the Builder that AndroidSdk.onCreate was given and tells its listeners.
 */
public class BuilderListener {
    private AndroidSdk.Builder builder;

    public void setBuilder(AndroidSdk.Builder builder) {
        this.builder = builder;
    }

    public void onInitialized() {
        // Called before setBuilder, or with no result listener set, this does nothing.
        if (builder != null && builder.sdkResultListener != null) {
            builder.sdkResultListener.onInitialized();
        }
    }
}
