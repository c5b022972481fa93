/*
 * Click handler that reaches the text controller through the watcher and calls sendText, so it
 * acts on the current edit text contents.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

class SendButtonClickListener implements View.OnClickListener {
    final TextChangeWatcher watcher;

    SendButtonClickListener(TextChangeWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(View v) {
        watcher.textController.sendText();
    }
}
