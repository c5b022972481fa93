/*
 * Stand-in for the store billing helper's purchase-finished callback (LicenseChecker.launchPurchase).
 */
package com.norvavio.clip.purchase;

public interface VerifyResultListener {
	void onVerifyResult(LicenseResult result, LicenseRule rule);
}
