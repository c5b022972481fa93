/*
 * Camera chooser button. It logs the click, then starts an image capture only when both network
 * and login checks pass.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

import cn.norvavio.clip.util.AnalyticsTracker;

class CameraClickListener implements View.OnClickListener {
    final SendMainController controller;

    CameraClickListener(SendMainController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendClickEvent(controller.getContext(), "qrcode_camera_button_clicked");
        // openCamera needs the presenter's context to be an Activity, because it casts it for
        // ImagePicker.
        if(controller.presenter.checkNetwork()&&controller.presenter.checkLoginState())
            controller.openCamera();
    }
}
