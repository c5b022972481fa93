/*
 * Send button on the text screen title bar, which calls sendText; sendText itself ignores empty
 * input.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

class SendTextClickListener implements View.OnClickListener {
    final SendTextController textController;

    SendTextClickListener(SendTextController textController) {
        this.textController = textController;
    }

    @Override
    public void onClick(View v) {
        textController.sendText();
    }
}
