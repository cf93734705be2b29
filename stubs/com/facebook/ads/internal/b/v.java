// Stand-in for the ads library's rewarded video adapter: it holds the reward data (l) to grant.
package com.facebook.ads.internal.b;

import android.util.Log;

import com.facebook.ads.RewardData;

public class v {
    public RewardData l;

    /** The adapter's ad type. */
    public com.facebook.ads.internal.r.b d() {
        Log.d("AdsLib", "v.d: rewarded video adapter");
        return com.facebook.ads.internal.r.b.REWARDED_VIDEO;
    }
}
