// Stand-in for the ads library's adapter holder of a rewarded video ad: g_3 is the adapter once a
// load has completed, null before.
package com.facebook.ads.internal.c;

import com.facebook.ads.internal.b.v;

public class g {
    public v g_3;
}
