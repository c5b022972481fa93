/*
 * Text chooser button. It logs the click, then opens the text screen only when both network and
 * login checks pass.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

import cn.norvavio.clip.util.AnalyticsTracker;

class TextClickListener implements View.OnClickListener {
    final SendMainController controller;

    TextClickListener(SendMainController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendClickEvent(controller.getContext(), "qrcode_text_button_clicked");
        // checkLoginState runs only after checkNetwork returns true, because the && stops early.
        if(controller.presenter.checkNetwork()&&controller.presenter.checkLoginState()){
            controller.presenter.showText();
        }
    }
}
