/*
 * Drives a purchase flow through a LicenseChecker: it queries the store for a rule, saves an
 * OrderInfo for it, asks the checker to verify it, and launches the purchase screen when needed.
 * Each step passes a callback object that holds this verifier and calls back into it, so the flow
 * continues asynchronously. Outcomes reach the VerifyListener and the Handler.
 */
package com.norvavio.clip.billing;

import android.app.Activity;
import android.os.Handler;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.clipboard.ClipPrefs;
import cn.norvavio.model.OrderInfo;

import com.norvavio.clip.purchase.LicenseChecker;
import com.norvavio.clip.purchase.LicenseRule;

public class PurchaseVerifier {

    /**
     * Request code passed with every purchase launch.
     */
    private final int REQUEST_CODE = 1001;

    VerifyListener callback;

    ClipPrefs ruleStore;

    LicenseChecker billingClient;

    Activity activity;

    Handler handler;

    public PurchaseVerifier(Activity activity, LicenseChecker billingClient, Handler handler, VerifyListener callback) {
        this.activity = activity;
        this.billingClient = billingClient;
        this.callback = callback;
        this.handler = handler;
        // ruleStore is the same ClipPrefs that RuleSyncer reads, so orders saved here are seen by
        // its sync.
        this.ruleStore = ClipApp.getInstance().getSettings();
    }

    /**
     * 生成订单信息
     */
    OrderInfo buildRule(LicenseRule LicenseRule) {
        // The order is built from the rule's order, package, type and product ids, plus a fixed
        // source tag and the app channel. It is stored before being returned, so every call saves
        // it again.
        OrderInfo orderInfo = new OrderInfo(LicenseRule.getOrderId(), LicenseRule.getPackageName(), LicenseRule
            .getProductType(), LicenseRule.getProductId(), "rule_google_play", ClipApp.getInstance()
                                                                                       .getChannel());
        ruleStore.saveClip(orderInfo);
        return orderInfo;
    }

    /**
     * 验证购买信息
     */
    public void verify(LicenseRule LicenseRule) {
        billingClient.check(LicenseRule, new PayResultCallback(this));
    }

    /**
     * 验证购买信息 失败时重试
     */
    public void verifyWithRetry(LicenseRule LicenseRule, int retryCount, VerifyListener callback) {
        // retryCount counts earlier failures. Starting from 0, checks run for counts 0 to 4, five
        // in all, and a call with 5 reports failure instead.
        if (retryCount < 5) {
            billingClient.check(LicenseRule, new DelayedRefreshCallback(this, retryCount, callback));
        } else {
            callback.onFailure();
        }
    }

    /**
     * 查询商品信息
     */
    public void queryRule(String ruleId) {
        // QueryCallback continues only when the query succeeds and the store holds ruleId;
        // otherwise the flow simply stops.
        billingClient.query(new QueryCallback(this, ruleId));
    }

    /**
     * 查询出错时 重试
     */
    public void queryWithRetry(String ruleId, int retryCount, VerifyListener callback) {
        // Same limit as verifyWithRetry: five queries, then callback.onFailure.
        if (retryCount < 5) {
            billingClient.query(new RetryQueryCallback(this, retryCount, ruleId, callback));
        } else {
            callback.onFailure();
        }
    }

    /**
     * 跳转支付界面
     */
    public void launchPurchase(String ruleId) {
        // The result goes to PurchaseQueryCallback, which reports to the callback given to the
        // constructor, not to one passed to the retry methods.
        billingClient.launchPurchase(activity, ruleId, REQUEST_CODE, new PurchaseQueryCallback(this, ruleId),
            LicenseChecker.PRODUCT_TYPE);
    }
}
