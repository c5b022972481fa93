/*
 * Refreshes billing state through the app's PurchaseVerifier. When network checking is enabled and
 * a network is up, it fetches the product list from the cloud service, sending language, channel,
 * version and package, and asks the verifier to query each product. When syncOwned is set, it
 * walks the saved order ids. Orders marked not_owned are checked against the server and removed
 * once confirmed. The other orders are queried through the verifier when a network is available.
 */
package com.norvavio.clip.billing;

import android.content.Context;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.clipboard.ClipPrefs;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.service.ClipShareUtil;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.model.OrderInfo;
import cn.norvavio.model.ProductInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RuleSyncer {
    private Context context;
    private boolean checkNetwork = false;
    private boolean syncOwned = false;
    private PurchaseVerifier listener;
    private ProductInfo[] rules;

    public RuleSyncer(Context context, boolean checkNetwork, boolean syncOwned) {
        this.context = context;
        // The verifier comes from the app object, and when it is null sync does nothing at all.
        listener = ClipApp.getInstance().getListener();
        this.checkNetwork = checkNetwork;
        this.syncOwned = syncOwned;
    }

    public void sync() {
        if (listener != null) {
            // The product fetch needs checkNetwork to be true and a live network; if either is
            // missing, the fetch is skipped without error.
            if (checkNetwork && NetworkUtil.isNetworkAvailable(context)) {
                try {
                    Map<String, String> queryBody = new HashMap<>();

                    queryBody.put("language", context.getResources().getString(R.string.public_app_language));
                    queryBody.put("channel", ClipApp.getInstance().getChannel());
                    queryBody.put("version", ClipShareUtil.getAppVersion(context));
                    queryBody.put("package", context.getPackageName());
                    queryBody.put("reserve_type", null);

                    // The results replace rules. Any exception from the fetch or from the query
                    // loop is printed, and the owned-order pass still runs.
                    rules = CloudConnection.getInstance().getClipService().queryTasks(queryBody);
                    for (int i = 0, length = rules.length; i < length; ++i) {
                        listener.queryRule(rules[i].getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This pass runs whatever the network flag says. Only the branch for orders not marked
            // not_owned checks connectivity; checkOrder calls are always attempted, and their
            // exceptions are printed.
            if (syncOwned) {
                ClipPrefs clipPrefs = ClipApp.getInstance().getSettings();
                Set<String> orderSet = clipPrefs.getOrderList();
                if (orderSet != null && !orderSet.isEmpty()) {
                    for (String orderId : orderSet) {
                        OrderInfo orderInfo = clipPrefs.getClip(orderId);
                        if (orderInfo.getOrderStatus()
                                     .equals("not_owned")) {
                            try {
                                // An order is removed only when checkOrder returns true, so a
                                // false result keeps it for the next sync.
                                if (CloudConnection.getInstance().getClipService().discard(orderInfo)) {
                                    clipPrefs.removeClip(orderId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (NetworkUtil.isNetworkAvailable(context)) {
                            listener.queryRule(orderId);
                        }
                    }
                }
            }
        }
    }
}
