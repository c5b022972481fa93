/*
 * Defines an order record that Gson maps to JSON, with each field exposed under its own name. The
 * full constructor marks a new order as "owned", while the no-arg one leaves the status null for
 * deserialization. Two orders are equal when orderId and ruleType both match, with null matching
 * only null. hashCode uses the same two fields, so orders behave consistently as keys in hash
 * collections.
 */
package cn.norvavio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInfo {
    @Expose
    @SerializedName("orderId")
	String orderId;

    @Expose
    @SerializedName("packageName")
    String packageName;

    @Expose
    @SerializedName("productType")
	String productType;

    @Expose
    @SerializedName("productId")
	String productId;

    @Expose
    @SerializedName("ruleType")
	String ruleType;

    /**
     * Empty by default, so an order built with the no-arg constructor, including one made by Gson
     * from JSON without this key, holds a non-null value.
     */
    @Expose
    @SerializedName("umengChannel")
	String umengChannel = "";

    @Expose
    @SerializedName("orderStatus")
	String orderStatus;

    public OrderInfo() {
    }

    public OrderInfo(String orderId, String packageName, String productType, String productId,
            String ruleType, String umengChannel) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.productType = productType;
        this.productId = productId;
        this.ruleType = ruleType;
        this.umengChannel = umengChannel;
        // A new order always starts as "owned"; setOrderStatus can change it later.
        this.orderStatus = "owned";
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Compares only orderId and ruleType; two records that differ only in status, product or
     * package are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        OrderInfo other = (OrderInfo) obj;
        if (this.orderId == null) {
            if (other.orderId != null) {
                return false;
            }
        } else if (!this.orderId.equals(other.orderId)) {
            return false;
        }

        if (this.ruleType == null) {
            if (other.ruleType == null) {
                return true;
            }
            return false;
        } else {
            if (!this.ruleType.equals(other.ruleType)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Hashes the same two fields equals compares. Example: a null orderId and a null ruleType give
     * (0 + 31) * 31 + 0 = 961.
     */
    @Override
    public int hashCode() {
        int result = 0;

        if (this.orderId == null) {
            result = 0;
        } else {
            result = this.orderId.hashCode();
        }

        result += 31;

        return result * 31 + (this.ruleType != null ? this.ruleType.hashCode() : 0);
    }
}
