/*
 * Fills the error panel with the network-error title and message on the UI thread, leaving the
 * panel's visibility to NotifyResultTask.
 */
package cn.norvavio.clip.qrcode.view;

import cn.norvavio.clip.R;

class ShowNetworkErrorTask implements Runnable {
    final QRCodeJoinView joinView;

    ShowNetworkErrorTask(QRCodeJoinView joinView) {
        this.joinView = joinView;
    }

    @Override
    public void run() {
        String title = joinView.getContext().getString(R.string.qrcode_scan_network_error_title);
        String error = joinView.getContext().getString(R.string.qrcode_scan_network_error_info);
        joinView.showErrorInfo(title, error);
    }
}
