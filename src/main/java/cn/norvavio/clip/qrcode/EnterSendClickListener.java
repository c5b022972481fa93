/*
 * The scanner's "back to" button: returns to the send screen of the session that is still
 * connected.
 */
package cn.norvavio.clip.qrcode;

import android.view.View;

class EnterSendClickListener implements View.OnClickListener {
    final QRCodeActivity activity;

    EnterSendClickListener(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSendActivity();
    }
}
