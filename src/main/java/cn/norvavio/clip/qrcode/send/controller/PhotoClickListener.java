/*
 * Picture chooser button. It logs the click, then opens the image picker's album only when both
 * network and login checks pass.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

import cn.norvavio.clip.util.AnalyticsTracker;

class PhotoClickListener implements View.OnClickListener {
    final SendMainController controller;

    PhotoClickListener(SendMainController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendClickEvent(controller.getContext(), "qrcode_photo_button_clicked");
        // openPictureAlbum needs the presenter's context to be an Activity, because it casts it
        // for ImagePicker.
        if(controller.presenter.checkNetwork()&&controller.presenter.checkLoginState())
            controller.openPictureAlbum();
    }
}
