/*
 * Receives the checker's result for verify. On success it marks the order not_owned in the store
 * and starts a VerifyPollThread that asks the server to confirm the order; a failed result is
 * ignored.
 */
package com.norvavio.clip.billing;

import com.norvavio.clip.purchase.LicenseResult;
import com.norvavio.clip.purchase.LicenseRule;
import com.norvavio.clip.purchase.PayResultListener;

/**
 * 支付结果监听
 **/
class PayResultCallback implements PayResultListener {
    final PurchaseVerifier outer;

    PayResultCallback(PurchaseVerifier outer) {
        this.outer = outer;
    }

    @Override
    public void onPayResult(LicenseRule LicenseRule, LicenseResult
        result) {
        if (result.isSuccess()) {
            outer.ruleStore.markNotOwned(LicenseRule.getOrderId());
            long start = System.currentTimeMillis();
            VerifyPollThread verifyThread = new VerifyPollThread(this, start, LicenseRule);
            verifyThread.start();
        }
    }


}
