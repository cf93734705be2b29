// Stand-in for AdColony's ad options (outside code, obfuscated name "b"): two switches, kept only.
package com.adcolony.sdk;

import android.util.Log;

public class b {
    boolean first, second;

    public b a(boolean on) {
        Log.d(a.TAG, "option a " + on);
        first = on;
        return this;
    }

    public b b(boolean on) {
        Log.d(a.TAG, "option b " + on);
        second = on;
        return this;
    }
}
