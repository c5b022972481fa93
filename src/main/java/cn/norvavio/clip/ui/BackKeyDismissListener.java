/*
 * Makes the Back key hide the GetMoreClipDialog progress view while that view is visible, and
 * leaves the key alone otherwise.
 */
package cn.norvavio.clip.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
	
	final GetMoreClipDialog host;

	BackKeyDismissListener(GetMoreClipDialog host) {
		this.host = host;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean ret = false;
		
		// Only key release is checked. Consuming the release stops the dialog's own Back handling,
		// so the dialog stays open.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_BACK && host.progressView.getVisibility() == View.VISIBLE) {
				host.progressView.setVisibility(View.GONE);
				ret = true;
			}
		}
		
		return ret;
	}
}
