/*
 * Back button on the clip picker title bar, which switches the presenter back to the main screen.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {
    final SendClipController controller;

    TitleBackClickListener(SendClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.presenter.showMain();
    }
}
