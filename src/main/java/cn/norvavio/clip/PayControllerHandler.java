/*
 * ClipPayController's handler. The PurchaseVerifier's order check sends 1 when the server has
 * confirmed an order (3 follows it) and 2 when it gave up waiting; the confirmed order changes the
 * clips left, so they are shown again. A timed-out order stays saved for RuleSyncer's next sync.
 * MSG_COLLECTION_INFO shows the data-collection notice.
 */
package cn.norvavio.clip;

import android.os.Handler;
import android.os.Message;

import cn.norvavio.clip.commom.CollectionInfoDialogs;

class PayControllerHandler extends Handler {
    static final int MSG_ORDER_CONFIRMED = 1;
    static final int MSG_COLLECTION_INFO = 10;

    final ClipPayController controller;

    PayControllerHandler(ClipPayController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ORDER_CONFIRMED:
                controller.mainView.refreshClipsLeftTips();
                break;
            case MSG_COLLECTION_INFO:
                if (!controller.activity.isFinishing()
                        && ClipApp.getInstance().getSettings().isCollectionInfoPending()) {
                    CollectionInfoDialogs.show(controller.activity);
                }
                break;
        }
    }
}
