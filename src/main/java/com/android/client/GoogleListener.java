package com.android.client;

/**
 * Result of a Google games call.
 */
public interface GoogleListener {
    /**
     * Neither method carries a reason, so a failure gives the host nothing to report.
     */
    void onSuccess();

    void onFails();
}
