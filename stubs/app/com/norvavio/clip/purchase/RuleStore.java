/*
 * Stand-in for the store billing helper's inventory: the purchases the user owns, by product id.
 * The billing stand-in (LicenseChecker) answers unpaid, so the inventory it hands out is empty.
 */
package com.norvavio.clip.purchase;

public class RuleStore {

	RuleStore() {
	}

	/** The owned purchase of the product, or null: there is none. */
	public LicenseRule getRule(String productId) {
		return null;
	}
}
