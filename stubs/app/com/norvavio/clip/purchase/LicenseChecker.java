/*
 * Stand-in for the store's in-app billing helper. There is no store here, so it answers "unpaid":
 * the inventory is empty, a purchase fails with BILLING_UNAVAILABLE (never code 1, which the
 * callers take as "go on"), a consume fails, no purchase is valid and no activity result is
 * handled. Every callback is delivered on the main thread, after the call returns.
 * Only a test in this package can turn it to "paid" (the package-private field paid): a purchase
 * then succeeds and is owned until it is consumed.
 */
package com.norvavio.clip.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LicenseChecker {

	public static final String PRODUCT_TYPE = "inapp";

	/** Set by tests only. */
	static boolean paid = false;

	private final String packageName;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, LicenseRule> owned = new HashMap<String, LicenseRule>();

	public LicenseChecker(Context context) {
		this.packageName = context.getPackageName();
	}

	/** Reports the owned purchases. */
	public void query(final QueryListener listener) {
		final RuleStore store = new RuleStore(owned);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryResult(new LicenseResult(LicenseResult.OK), store);
			}
		});
	}

	/** Buys the product; unpaid, this always fails. */
	public void launchPurchase(Activity activity, String productId, int requestCode,
			final VerifyResultListener listener, String productType) {
		final LicenseResult result;
		final LicenseRule rule;
		if (paid) {
			rule = new LicenseRule(UUID.randomUUID().toString(), packageName, productType, productId);
			owned.put(productId, rule);
			result = new LicenseResult(LicenseResult.OK);
		} else {
			rule = null;
			result = new LicenseResult(LicenseResult.BILLING_UNAVAILABLE);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onVerifyResult(result, rule);
			}
		});
	}

	/** Consumes an owned purchase; unpaid, this always fails. */
	public void check(final LicenseRule rule, final PayResultListener listener) {
		final LicenseResult result;
		if (paid && rule != null && owned.remove(rule.getProductId()) != null) {
			result = new LicenseResult(LicenseResult.OK);
		} else {
			result = new LicenseResult(LicenseResult.BILLING_UNAVAILABLE);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(rule, result);
			}
		});
	}

	public boolean isValid(LicenseRule rule) {
		return paid && rule != null;
	}

	/** No purchase screen is ever started, so no result is ever this checker's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
