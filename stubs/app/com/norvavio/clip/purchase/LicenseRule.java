/*
 * Stand-in for the store billing helper's purchase record: which product was bought, under which
 * order id, by which package.
 */
package com.norvavio.clip.purchase;

public class LicenseRule {

	private final String orderId;
	private final String packageName;
	private final String productType;
	private final String productId;

	public LicenseRule(String orderId, String packageName, String productType, String productId) {
		this.orderId = orderId;
		this.packageName = packageName;
		this.productType = productType;
		this.productId = productId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getProductType() {
		return productType;
	}

	public String getProductId() {
		return productId;
	}
}
