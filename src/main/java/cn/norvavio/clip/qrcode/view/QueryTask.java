/*
 * Runs on a background thread started by QRCodeJoinView.handleDecodeResult. It reuses an existing
 * connected session whose code matches the scan; otherwise it closes any other connected session
 * and queries a new one. It then posts the outcome back to the UI thread. A failure is signalled
 * by setting resultText to null, which NotifyResultTask reads.
 */
package cn.norvavio.clip.qrcode.view;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.store.QrClipService;

class QueryTask implements Runnable {
    final QRCodeJoinView joinView;

    QueryTask(QRCodeJoinView joinView) {
        this.joinView = joinView;
    }

    @Override
    public void run() {
        CloudConnection connection = CloudConnection.getInstance();
        QrClipService qrService = connection.getClipService().fetchClip(null, null);

        if (joinView.resultText != null && qrService != null && qrService.isConnected()) {
            if (joinView.resultText.equals(qrService.getQrCode())) {
                // 二维码未变,
                // 且已经连接上
                joinView.post(new NotifySuccessTask(this));
                return;

            } else {
                // 二维码变了，但已经连接上其他二维码，断开连接
                qrService.close();
            }
        }

        qrService = joinView.queryQrCode(joinView.resultText);

        if (qrService == null) {
            joinView.resultText = null;
        }

        joinView.post(new NotifyResultTask(this));
    }
}
