/*
 * Watches the text page's edit text and shows the title bar's send button only while there is
 * text to send; the button then sends through SendButtonClickListener.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeWatcher implements TextWatcher {
    final SendTextController textController;

    TextChangeWatcher(SendTextController textController) {
        this.textController = textController;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        textController.titleBar.configureSendButton(s.length() > 0, new SendButtonClickListener(this));
    }
}
