// Stand-in for AdColony's reward (outside code, obfuscated name "k"): c is true when the viewer
// did not earn it.
package com.adcolony.sdk;

public class k {
    public final boolean c;

    k(boolean c) {
        this.c = c;
    }
}
