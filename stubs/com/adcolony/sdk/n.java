// Stand-in for AdColony's zone (outside code, obfuscated name "n"): a() its id, b() whether it is
// valid (configured).
package com.adcolony.sdk;

public class n {
    private final String zoneId;
    private final boolean valid;

    n(String zoneId, boolean valid) {
        this.zoneId = zoneId;
        this.valid = valid;
    }

    public String a() {
        return zoneId;
    }

    public boolean b() {
        return valid;
    }
}
