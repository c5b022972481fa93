/*
 * Opens the send screen once a scanned code has been validated; a failed scan leaves the scanner
 * showing its error panel.
 */
package cn.norvavio.clip.qrcode;

import cn.norvavio.clip.qrcode.view.ScanFinishedListener;

class ScanReadyListener implements ScanFinishedListener {
    final QRCodeActivity activity;

    ScanReadyListener(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanFinished(boolean isReady, String qrCode) {
        if (isReady) {
            activity.openSendActivity();
        }
    }
}
