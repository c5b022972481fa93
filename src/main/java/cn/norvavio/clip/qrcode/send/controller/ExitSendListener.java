/*
 * Title back button on the main screen. It releases the session and then finishes the activity, in
 * that order, so the session is gone before the screen closes.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

class ExitSendListener implements View.OnClickListener {
    final SendMainController controller;

    ExitSendListener(SendMainController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.presenter.releaseSession();
        controller.presenter.finishActivity();
    }
}
