/*
 * Run once the pay page has loaded: tells GetMoreClipDialog (message 3) to drop its progress view.
 */
package cn.norvavio.clip.ui;

class PayPageLoadedRunnable implements Runnable {
    final GetMoreClipDialog owner;

    PayPageLoadedRunnable(GetMoreClipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new MessageSendThread(owner).start();
    }
}
