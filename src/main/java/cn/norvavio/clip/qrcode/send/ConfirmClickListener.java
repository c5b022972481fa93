/*
 * Confirm button handler that opens the scanner and then releases the current session.
 */
package cn.norvavio.clip.qrcode.send;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SendPresenter presenter;

    ConfirmClickListener(SendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The scanner is opened before the session is released, so both happen in one click.
        presenter.openScanner();
        presenter.releaseSession();
    }
}
