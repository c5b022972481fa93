/*
 * Runs on the UI thread once the delay posted by DelayedRefreshCallback has passed, and launches
 * the purchase flow for the rule's product id.
 */
package com.norvavio.clip.billing;

import com.norvavio.clip.purchase.LicenseRule;

class DelayedRefreshRunnable implements Runnable {
    final LicenseRule LicenseRule;
    final DelayedRefreshCallback outer;

    DelayedRefreshRunnable(DelayedRefreshCallback onPayResultListener, LicenseRule p) {
        outer = onPayResultListener;
        LicenseRule = p;
    }

    @Override
    public void run() {
        outer.outer.launchPurchase(LicenseRule.getProductId());
    }
}
