// Stand-in for the ads library's interstitial load settings, filled from a load message (1010).
package com.facebook.ads.internal.d;

import android.content.Context;

import java.util.EnumSet;

public class g {
    public final Context a;
    /** Left null by the ads service. */
    public final String b;
    public final String placement;
    public String d;
    public EnumSet e;
    public String f;

    public g(Context context, String b, String placement) {
        this.a = context;
        this.b = b;
        this.placement = placement;
    }
}
