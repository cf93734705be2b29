/*
 * Tests the ads messenger service through AdsServiceExample's client, checking the replies
 * recorded as "what id" and the objects found in registry. In these tests, a load of 1010 or 2000
 * brings a reply of 1015 or 2010 only for an id that was first sent with 1. The other pairs of
 * message and id bring no reply.
 */
package com.facebook.ads.internal.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.RewardData;
import com.facebook.ads.internal.d.c;
import com.facebook.ads.internal.d.e;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsMessengerServiceTest {
    final AdsServiceExample client = new AdsServiceExample();
    final com.facebook.ads.internal.f.a registry = com.facebook.ads.internal.f.a.a();

    @After
    public void clear() {
        // Empties registry.a after each test so its entries do not carry into the next test.
        registry.a.clear();
    }

    @Test
    public void noReplyWithoutFittingAd() throws Exception {
        client.send(1010, "x", null);
        assertNull(registry.d("x"));
        client.send(1, "i", null);
        client.send(1, "v", null);
        client.send(1010, "i", null);
        client.send(2000, "v", null);
        client.send(2001, "i", null);
        client.send(1011, "v", null);
        assertEquals("[1015 i, 2010 v]", client.replies.toString());
    }

    @Test
    public void secondLoadReusesStoredAd() throws Exception {
        // Each load code is sent twice for the same id; the second send keeps the same object in
        // registry and replies again.
        for (int load : new int[] {1010, 2000}) {
            client.send(1, "a", null);
            client.send(load, "a", null);
            c ad = registry.a("a");
            client.send(load, "a", null);
            assertSame(ad, registry.a("a"));
        }
        assertEquals("[1015 a, 1015 a, 2010 a, 2010 a]", client.replies.toString());
    }

    @Test
    public void rewardDataOnNonReadyAdIsOnlyStored() throws Exception {
        RewardData early = new RewardData("u", "coins"), late = new RewardData("u", "gems");
        client.send(1, "v", null);
        // Queued without idling, so the next send handles this load and the 2003 reward in a
        // single pass of the main looper.
        client.to.send(client.msg(2000, "v", null));
        client.send(2003, "v", early);
        e ad = (e) registry.a("v");
        assertSame(early, ad.a_4.e);
        assertSame(early, ad.b_3.g_3.l);
        // The later reward replaces the one at ad.b_3.g_3.l, and only the 2000 load replied.
        client.send(2003, "v", late);
        assertSame(late, ad.b_3.g_3.l);
        assertEquals("[2010 v]", client.replies.toString());
    }

    @Test
    public void onDestroyDestroysEveryAd() throws Exception {
        client.send(1, "i", null);
        client.send(1, "v", null);
        client.send(1, "none", null);
        client.send(1010, "i", null);
        client.send(2000, "v", null);
        c inter = registry.a("i"), video = registry.a("v");
        // The two loaded ads report c_3; destroy clears it on both and empties registry.a.
        assertTrue(inter.c_3 && video.c_3);
        client.service.destroy();
        assertFalse(inter.c_3 || video.c_3);
        assertTrue(registry.a.isEmpty());
    }
}
