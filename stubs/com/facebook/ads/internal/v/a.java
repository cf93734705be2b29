// Stand-in for the ads library's process-wide state that the ads service sets: d (set in the
// service's onCreate) and a_4 (the settings bundle of the latest load message).
package com.facebook.ads.internal.v;

import android.os.Bundle;

public class a {
    public static boolean d;
    public static Bundle a_4;
}
