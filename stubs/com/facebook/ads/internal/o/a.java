// Stand-in for the ads library's start-up steps that the ads service runs in onCreate.
package com.facebook.ads.internal.o;

import android.content.Context;
import android.util.Log;

public class a {
    public static void a(Context context) {
        Log.d("AdsLib", "o.a.a: start-up step one");
    }

    public static void b(Context context) {
        Log.d("AdsLib", "o.a.b: start-up step two");
    }
}
