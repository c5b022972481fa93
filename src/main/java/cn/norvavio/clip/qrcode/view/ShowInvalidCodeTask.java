/*
 * Fills the error panel's title and message with the invalid-code strings on the UI thread; it
 * only sets text, and NotifyResultTask makes the panel visible.
 */
package cn.norvavio.clip.qrcode.view;

import cn.norvavio.clip.R;

class ShowInvalidCodeTask implements Runnable {
    final QRCodeJoinView joinView;

    ShowInvalidCodeTask(QRCodeJoinView joinView) {
        this.joinView = joinView;
    }

    @Override
    public void run() {
        String title = joinView.getContext().getString(R.string.qrcode_scan_invalid_code);
        String error = joinView.getContext().getString(R.string.qrcode_scan_invalid_reload);
        joinView.showErrorInfo(title, error);
    }
}
