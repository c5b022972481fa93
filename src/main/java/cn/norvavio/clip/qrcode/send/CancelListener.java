/*
 * Cancelling the file-transfer dialog, for example with the back key, calls stopSession, which
 * cancels the session if one is open.
 */
package cn.norvavio.clip.qrcode.send;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final SendPresenter presenter;
	
	CancelListener(SendPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		presenter.stopSession();
	}

}
