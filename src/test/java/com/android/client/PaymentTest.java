/*
 * Robolectric tests of AndroidSdk's payment path against the billing client the tests use. start
 * builds the launcher activity and idles the looper, which loads the products the tests rely on.
 * pay starts a purchase activity that buy finds among the started intents and runs, and every
 * listener call is recorded in heard in arrival order.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Entries read like "success 1" or "fail 2", and each test compares the whole list.
     */
    private final List<String> heard = new ArrayList<>();
    private final PaymentSystemListener listener = new PaymentSystemListener() {
        @Override
        public void onPaymentSystemValid() { heard.add("valid"); }
        @Override
        public void onPaymentSuccess(int p) { heard.add("success " + p); }
        @Override
        public void onPaymentFail(int p) { heard.add("fail " + p); }
        @Override
        public void onPaymentCanceled(int p) { heard.add("cancel " + p); }
    };
    private Activity host;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the purchase activity that AndroidSdk.pay started, as the system would. */
    private static void buy() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started intents without a "pay" extra are skipped until the purchase intent turns up.
        while (!intent.hasExtra("pay")) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity purchase = Robolectric.buildActivity(Unity3dPlayerActivity.class, intent).setup().get();
        idle();
        // The purchase activity must finish itself once it has delivered its result.
        assertTrue(purchase.isFinishing());
    }

    @Before
    public void start() {
        host = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup().get();
        idle();
    }

    @Test
    public void validReachesBuilderListenerAndRefusedPurchaseIsCanceled() {
        // The builder's listener hears valid first; with no product set as paid, the purchase ends
        // as cancel 1.
        AndroidSdk.onCreate(host, new AndroidSdk.Builder().setPaymentListener(listener));
        idle();
        assertTrue(AndroidSdk.isPaymentValid());
        AndroidSdk.pay(1);
        buy();
        assertEquals(Arrays.asList("valid", "cancel 1"), heard);
    }

    @Test
    public void detailsAndPricesComeFromTheBillingService() throws Exception {
        SKUDetail vip = AndroidSdk.getSKUDetail(3);
        assertEquals("vip_monthly", vip.getSku());
        // Price, currency and amount all come from the service's details for price point 3.
        assertEquals("$4.99 USD 4.99", vip.getPrice() + " " + vip.getCurrency() + " " + vip.getPriceAmount());
        assertNull(AndroidSdk.getSKUDetail(99));
        JSONObject prices = new JSONObject(AndroidSdk.getPrices());
        // Three price points are described, so getPrices has three entries, with "1" mapped to
        // "$0.99".
        assertEquals(3, prices.length());
        assertEquals("$0.99", prices.getString("1"));
    }

    @Test
    public void testSetPurchaseSucceedsAndIsOwnedOthersAreNot() {
        // Marks the product as paid for the next purchase; price point 1 maps to it, as the
        // success below shows.
        BillingClient.setNextPurchasePaid("coins_100");
        AndroidSdk.pay(1, listener);
        buy();
        AndroidSdk.query(1, listener);
        AndroidSdk.query(2, listener);
        idle();
        // The purchase succeeds, the query then finds 1 owned, and 2, never bought, fails.
        assertEquals(Arrays.asList("success 1", "success 1", "fail 2"), heard);
    }

    @Test
    public void unknownPricePointFails() {
        // Even an unknown price point starts a purchase activity for buy to find; the failure
        // arrives through it.
        AndroidSdk.pay(99, listener);
        buy();
        AndroidSdk.query(99, listener);
        idle();
        assertEquals(Arrays.asList("fail 99", "fail 99"), heard);
    }
}
