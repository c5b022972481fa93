/*
 * Stand-in for the store billing helper's consume callback (LicenseChecker.check).
 */
package com.norvavio.clip.purchase;

public interface PayResultListener {
	void onPayResult(LicenseRule rule, LicenseResult result);
}
