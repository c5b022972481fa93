/*
 * Handles a store query made by queryWithRetry. A success with the rule present saves the order
 * and starts verifyWithRetry from count 0. A success without the rule launches the purchase
 * screen. A failure queries again with the count raised by one.
 */
package com.norvavio.clip.billing;

import com.norvavio.clip.purchase.LicenseResult;
import com.norvavio.clip.purchase.LicenseRule;
import com.norvavio.clip.purchase.QueryListener;
import com.norvavio.clip.purchase.RuleStore;

class RetryQueryCallback implements QueryListener {
    final int retryCount;
    final String ruleId;
    final VerifyListener callback;
    final PurchaseVerifier outer;
    int retryCount1;

    RetryQueryCallback(PurchaseVerifier outer, int retryCount, String ruleId, VerifyListener callback) {
        this.outer = outer;
        this.retryCount = retryCount;
        this.ruleId = ruleId;
        this.callback = callback;
        // This is the count passed on after a failure, so a callback created with 2 retries with
        // 3.
        this.retryCount1 = this.retryCount + 1;
    }

    @Override
    public void onQueryResult(LicenseResult result, RuleStore purchases) {
        if (result.isSuccess()) {
            LicenseRule rule = null;
            if ((rule = purchases.getRule(ruleId)) != null) {
                outer.buildRule(rule);
                outer.verifyWithRetry(rule, 0, callback);
            } else {
                outer.launchPurchase(ruleId);
            }
        } else {
            outer.queryWithRetry(ruleId, retryCount1, callback);
        }
    }
}
