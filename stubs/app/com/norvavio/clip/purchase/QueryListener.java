/*
 * Stand-in for the store billing helper's inventory callback (LicenseChecker.query).
 */
package com.norvavio.clip.purchase;

public interface QueryListener {
	void onQueryResult(LicenseResult result, RuleStore store);
}
