/*
 * Handles the result of a plain store query for one rule id. On success with a matching rule, it
 * saves the order and starts verification; a failed query or a missing rule ends the flow
 * silently.
 */
package com.norvavio.clip.billing;

import com.norvavio.clip.purchase.LicenseResult;
import com.norvavio.clip.purchase.LicenseRule;
import com.norvavio.clip.purchase.QueryListener;
import com.norvavio.clip.purchase.RuleStore;

class QueryCallback implements QueryListener {
    final String ruleId;
    final PurchaseVerifier outer;

    QueryCallback(PurchaseVerifier outer, String ruleId) {
        this.outer = outer;
        this.ruleId = ruleId;
    }


    @Override
    public void onQueryResult(LicenseResult response, RuleStore result) {
        if (response.isSuccess()) {
            LicenseRule LicenseRule = null;
            if ((LicenseRule = result.getRule(ruleId)) != null) {
                outer.buildRule(LicenseRule);
                outer.verify(LicenseRule);
            }
        }
    }
}
