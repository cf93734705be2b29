// Stand-in for AdColony's full-screen ad listener (outside code, obfuscated name "h"): a(g) filled,
// a(n) not filled, b opened, c closed, e expiring, g clicked.
package com.adcolony.sdk;

public abstract class h {
    public abstract void a(g ad);

    public void a(n zone) {
    }

    public void b(g ad) {
    }

    public void c(g ad) {
    }

    public void e(g ad) {
    }

    public void g(g ad) {
    }
}
