// Stand-in for the ads library's rewarded video load settings, filled from a load message (2000);
// e is the reward data.
package com.facebook.ads.internal.d;

import android.content.Context;

import com.facebook.ads.RewardData;

public class j {
    public final Context a;
    public final String placement;
    /** Left null by the ads service. */
    public final String c;
    public String d;
    public RewardData e;
    public String f;
    public boolean g;

    public j(Context context, String placement, String c) {
        this.a = context;
        this.placement = placement;
        this.c = c;
    }
}
