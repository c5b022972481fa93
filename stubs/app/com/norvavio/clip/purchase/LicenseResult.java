/*
 * Stand-in for the store billing helper's result of one call: a response code, 0 meaning success.
 * The billing stand-in (LicenseChecker) answers unpaid with BILLING_UNAVAILABLE.
 */
package com.norvavio.clip.purchase;

public class LicenseResult {

	public static final int OK = 0;
	public static final int BILLING_UNAVAILABLE = 3;

	private final int code;

	public LicenseResult(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return code == OK;
	}

	public boolean isError() {
		return !isSuccess();
	}

	public int getCode() {
		return code;
	}
}
