/*
 * Title back button on the text screen. It asks to hide the keyboard, then posts the return to the
 * main screen 200 ms later on the title bar.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

class TextBackClickListener implements View.OnClickListener {
    final SendTextController textController;

    TextBackClickListener(SendTextController textController) {
        this.textController = textController;
    }

    @Override
    public void onClick(View v) {
        textController.hideKeyboard(null);
        // The fixed 200 ms delay stands in for waiting on the hide callback, which is why
        // hideKeyboard gets null.
        textController.titleBar.postDelayed(new DelayedGoBackRunnable(this), 200);
    }
}
