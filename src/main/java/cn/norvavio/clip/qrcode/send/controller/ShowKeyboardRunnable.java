/*
 * Runnable posted with a 300 ms delay when the text screen becomes visible, so the keyboard
 * request runs once the view is shown.
 */
package cn.norvavio.clip.qrcode.send.controller;

class ShowKeyboardRunnable implements Runnable {
    final SendTextController textController;

    ShowKeyboardRunnable(SendTextController textController) {
        this.textController = textController;
    }

    @Override
    public void run() {
        textController.showKeyboard();
    }
}
