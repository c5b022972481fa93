/*
 * Resumes scanning when the loading dialog is cancelled, by calling restartScan on the join view.
 */
package cn.norvavio.clip.qrcode.view;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final QRCodeJoinView joinView;

    CancelListener(QRCodeJoinView joinView) {
        this.joinView = joinView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        joinView.restartScan();
    }
}
