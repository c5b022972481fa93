/*
 * Cancel button handler that only dismisses the shared download popup.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final DownloadActionPopup owner;

	CancelClickListener(DownloadActionPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.popup.dismiss();
	}
}
