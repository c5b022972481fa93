/*
 * Runnable posted by TextBackClickListener that calls goBack on the text controller when the delay
 * ends.
 */
package cn.norvavio.clip.qrcode.send.controller;

class DelayedGoBackRunnable implements Runnable {
    final TextBackClickListener listener;

    DelayedGoBackRunnable(TextBackClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.textController.goBack();
    }
}
