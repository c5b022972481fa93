/*
 * The scanner screen: it shows a QRCodeJoinView, which runs the camera and validates the scanned
 * code. A valid code, or a tap on the "back to" button of a session that is still connected,
 * opens the send screen on top of this one; this screen stays below it, where the send screen's
 * rescan finds it again.
 */
package cn.norvavio.clip.qrcode;

import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.clip.ActivityController;
import cn.norvavio.clip.qrcode.send.QRSendActivity;
import cn.norvavio.clip.qrcode.view.QRCodeJoinView;

public class QRCodeActivity extends ActivityController {

    QRCodeJoinView joinView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        joinView = new QRCodeJoinView(this, null);
        setContentView(joinView);

        joinView.setOnScanFinishedListener(new ScanReadyListener(this));
        joinView.setOnBtnBackToSendActivityClickListener(new EnterSendClickListener(this));
    }

    final void openSendActivity() {
        startActivity(new Intent(this, QRSendActivity.class));
    }
}
