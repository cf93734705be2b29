// Stand-in for the ads library's error reporter: it logs the error it is given.
package com.facebook.ads.internal.z.h;

import android.content.Context;
import android.util.Log;

public class a {
    public static void b(Context context, String kind, int code, Throwable error) {
        Log.e("AdsLib", kind + " error " + code + ": " + error.getMessage());
    }
}
