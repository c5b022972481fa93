/*
 * Handles a check result inside verifyWithRetry. On success it marks the order not_owned and, 200
 * ms later on the activity's decor view, launches the purchase screen for the rule's product. On
 * failure it checks again with the count raised by one, so the fifth failure in a row ends in
 * callback.onFailure.
 */
package com.norvavio.clip.billing;

import com.norvavio.clip.purchase.LicenseResult;
import com.norvavio.clip.purchase.LicenseRule;
import com.norvavio.clip.purchase.PayResultListener;

class DelayedRefreshCallback implements PayResultListener {
    int retryCount1;
    final VerifyListener callback;
    final int retryCount;
    final PurchaseVerifier outer;

    DelayedRefreshCallback(PurchaseVerifier outer, int retryCount, VerifyListener callback) {
        this.outer = outer;
        this.callback = callback;
        this.retryCount = retryCount;
        this.retryCount1 = this.retryCount + 1;
    }

    @Override
    public void onPayResult(LicenseRule LicenseRule, LicenseResult result) {
        if (result.isSuccess()) {
            outer.ruleStore.markNotOwned(LicenseRule.getOrderId());
            outer.activity.getWindow()
                          .getDecorView()
                          .postDelayed(new DelayedRefreshRunnable(this, LicenseRule), 200);
        } else {
            outer.verifyWithRetry(LicenseRule, retryCount1, callback);
        }
    }
}
