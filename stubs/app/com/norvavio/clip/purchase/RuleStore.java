/*
 * Stand-in for the store billing helper's inventory: the purchases the user owns, by product id.
 * The billing stand-in (LicenseChecker) hands out an empty one while unpaid.
 */
package com.norvavio.clip.purchase;

import java.util.HashMap;
import java.util.Map;

public class RuleStore {

	private final Map<String, LicenseRule> rules;

	RuleStore(Map<String, LicenseRule> rules) {
		this.rules = new HashMap<String, LicenseRule>(rules);
	}

	/** The owned purchase of the product, or null. */
	public LicenseRule getRule(String productId) {
		return rules.get(productId);
	}
}
