/*
 * File chooser button. It logs the click, then opens the SD card file browser only when both
 * network and login checks pass.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

import cn.norvavio.clip.util.AnalyticsTracker;

class FileClickListener implements View.OnClickListener {
    final SendMainController controller;

    FileClickListener(SendMainController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendClickEvent(controller.getContext(), "qrcode_file_button_clicked");
        // The analytics event is sent even when a check fails, because it comes before the
        // condition.
        if(controller.presenter.checkNetwork()&&controller.presenter.checkLoginState())
            controller.openFileBrowser();
    }
}
