/*
 * Background poll that asks the cloud service to confirm an order for up to 2 * 60 * 1000 = 120000
 * ms, calling checkOrder repeatedly with no pause between passes.
 */
package com.norvavio.clip.billing;

import cn.norvavio.clip.commom.CloudConnection;

import com.norvavio.clip.purchase.LicenseRule;

class VerifyPollThread extends Thread {

    final PayResultCallback outer;
    final long startTime;
    final LicenseRule LicenseRule;

    VerifyPollThread(PayResultCallback o, long s, LicenseRule p) {
        super();
        outer = o;
        startTime = s;
        LicenseRule = p;
    }

    @Override
    public void run() {
        long curTime = System.currentTimeMillis();
        // Each pass rebuilds and saves the OrderInfo before checking it. Exceptions are swallowed,
        // so polling goes on until time runs out.
        while (curTime - startTime < 2 * 60 * 1000) {
            try {
                if (CloudConnection.getInstance().getClipService().discard(outer.outer.buildRule(LicenseRule))) {
                    // A confirmed order is removed from the store, and the handler receives
                    // message 1.
                    outer.outer.ruleStore.removeClip(LicenseRule.getOrderId());
                    outer.outer.handler.sendEmptyMessage(1);
                    break;
                }

            } catch (Exception e) {
                // 出错时继续轮询直到超时
            } finally {
                curTime = System.currentTimeMillis();
            }
        }

        // After a confirmed order the elapsed time is under the limit, so message 3 follows
        // message 1. On timeout the order is saved again and message 2 is sent.
        if (curTime - startTime > 2 * 60 * 1000) {
            outer.outer.buildRule(LicenseRule);
            outer.outer.handler.sendEmptyMessage(2);
        } else {
            outer.outer.handler.sendEmptyMessage(3);
        }
    }
}
