/*
 * GetMoreClipDialog's message handler; the message numbers are listed on the dialog.
 */
package cn.norvavio.clip.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PayMessageHandler extends Handler {
    final GetMoreClipDialog owner;

    PayMessageHandler(GetMoreClipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Numbers without a case here, such as 6, fall through the switch and are ignored.
        switch (msg.what) {
            // 0 and 1 share showLoadFailure: only 0, a failed fetch, checks the network, so an
            // empty list always reads as no products.
            case 0:
                owner.showLoadFailure(true);
                break;
            case 1:
                owner.showLoadFailure(false);
                break;
            case 2:
                owner.launchPurchase();
                break;
            case 3:
                owner.progressView.setVisibility(View.GONE);
                break;
            // obj must hold the pay page address as a String, as startPayRequest sends it; any
            // other type throws ClassCastException here.
            case 4:
                owner.showPayPage((String) msg.obj);
                break;
            case 5:
                owner.showSignInNeeded();
                break;
            case 7:
                owner.showProducts();
                break;
        }
    }
}
