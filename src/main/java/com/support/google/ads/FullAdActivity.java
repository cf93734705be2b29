/*
 * Hosts one location's full-screen ad, with the location passed as an intent extra. The controller
 * shows the ad inside this activity, which finishes itself when the show fails or the ad is
 * closed.
 */
package com.support.google.ads;

import android.app.Activity;
import android.os.Bundle;

import com.android.client.AdListener;

/**
 * Holds one full-screen ad of a location (showFullAdAsActivity) and finishes when it is over.
 */
public class FullAdActivity extends Activity {
    static final String LOCATION = "location";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdController.getInstance().showInActivity(this, getIntent().getStringExtra(LOCATION), new AdListener() {
            @Override
            public void onAdShowFails() {
                finish();
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }
}
