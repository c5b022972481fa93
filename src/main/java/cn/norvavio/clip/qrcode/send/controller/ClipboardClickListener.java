/*
 * Clipboard chooser button. It logs the click, then switches to the clip picker only when both
 * network and login checks pass.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

import cn.norvavio.clip.util.AnalyticsTracker;

class ClipboardClickListener implements View.OnClickListener {
    final SendMainController controller;

    ClipboardClickListener(SendMainController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendClickEvent(controller.getContext(), "qrcode_clipboard_button_clicked");
        // The && stops early, so the login check never runs when the network check fails.
        if(controller.presenter.checkNetwork()&&controller.presenter.checkLoginState()){
            controller.presenter.showClip();
        }
    }
}
