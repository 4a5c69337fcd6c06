/*
 * Drives BuyPremiumActivity through the static BillingHelper.ownedPurchases map. A test puts
 * "premium" into it to act as a paying user, and the map is cleared after each test so the next
 * one starts unpaid.
 */
package com.sybevo.keepstreak;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybevo.keepstreak.c.BillingHelper;
import com.sybevo.keepstreak.c.Purchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BuyPremiumActivityTest extends AppTest {

    @After
    public void unpaid() {
        BillingHelper.ownedPurchases.clear();
    }

    @Test
    public void unpaidPurchaseEndsUnpaidAndScreenStays() {
        BuyPremiumActivity activity = Robolectric.setupActivity(BuyPremiumActivity.class);
        // Runs the main-looper work queued during startup first, so the screen has settled before
        // the button is clicked.
        idle();
        activity.findViewById(R.id.premium_button).performClick();
        idle();
        assertFalse(activity.billingFragment.isBillingAvailable());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidScreenClosesItself() {
        // The entry must be in place before the activity is built, because the owned purchase is
        // found during startup.
        BillingHelper.ownedPurchases.put("premium", new Purchase("premium", "Keep Streak Premium Features"));
        BuyPremiumActivity activity = Robolectric.setupActivity(BuyPremiumActivity.class);
        // A single idle is enough for the owned purchase to be seen and the screen to finish.
        idle();
        assertTrue(activity.isFinishing());
    }
}
