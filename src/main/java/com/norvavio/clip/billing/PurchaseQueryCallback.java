/*
 * Handles the result of launchPurchase. An error result ends in callback.onFailure unless its code
 * is 1, in which case it goes on to validation. A rule the checker rejects also fails. A valid
 * rule reports onSuccess, and if it belongs to the product that was launched, the order is saved
 * and verify starts; any exception there is printed rather than propagated.
 */
package com.norvavio.clip.billing;

import com.norvavio.clip.purchase.LicenseResult;
import com.norvavio.clip.purchase.LicenseRule;
import com.norvavio.clip.purchase.VerifyResultListener;

class PurchaseQueryCallback implements VerifyResultListener {
    final String ruleId;
    final PurchaseVerifier outer;

    PurchaseQueryCallback(PurchaseVerifier outer, String ruleId) {
        this.outer = outer;
        this.ruleId = ruleId;
    }

    @Override
    public void onVerifyResult(LicenseResult result, LicenseRule LicenseRule) {
        if (result.isError()) {
            if (result.getCode() == 1) {
                // 返回码为 1 时仍继续校验
            } else {
                outer.callback.onFailure();
                return;
            }
        }
        if (!outer.billingClient.isValid(LicenseRule)) {
            outer.callback.onFailure();
            return;
        } else {
            outer.callback.onSuccess();
            if (LicenseRule.getProductId()
                           .equals(ruleId)) {
                try {
                    outer.buildRule(LicenseRule);
                    outer.verify(LicenseRule);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
