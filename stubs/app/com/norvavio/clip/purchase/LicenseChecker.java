/*
 * Stand-in for the store's in-app billing helper. There is no store here, so it answers "unpaid":
 * the inventory is empty, a purchase fails with BILLING_UNAVAILABLE (never code 1, which the
 * callers take as "go on"), a consume fails, no purchase is valid and no activity result is
 * handled. Every callback is delivered on the main thread, after the call returns.
 */
package com.norvavio.clip.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

	public static final String PRODUCT_TYPE = "inapp";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context) {
	}

	/** Reports the owned purchases: none. */
	public void query(final QueryListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryResult(new LicenseResult(LicenseResult.OK), new RuleStore());
			}
		});
	}

	/** Buys the product; this always fails. */
	public void launchPurchase(Activity activity, String productId, int requestCode,
			final VerifyResultListener listener, String productType) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onVerifyResult(new LicenseResult(LicenseResult.BILLING_UNAVAILABLE), null);
			}
		});
	}

	/** Consumes an owned purchase; this always fails. */
	public void check(final LicenseRule rule, final PayResultListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(rule, new LicenseResult(LicenseResult.BILLING_UNAVAILABLE));
			}
		});
	}

	public boolean isValid(LicenseRule rule) {
		return false;
	}

	/** No purchase screen is ever started, so no result is ever this checker's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
