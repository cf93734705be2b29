// Stand-in for AdColony's reward listener (outside code, obfuscated name "l").
package com.adcolony.sdk;

public interface l {
    void a(k reward);
}
