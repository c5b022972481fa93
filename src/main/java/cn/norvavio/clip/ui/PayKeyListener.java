/*
 * Back key handler for the payment dialog.
 */
package cn.norvavio.clip.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PayKeyListener implements DialogInterface.OnKeyListener {
	
	final PayWebDialog owner;

	PayKeyListener(PayWebDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean ret = false;
		// Acts on key press. Back goes one page back in the WebView history and closes the dialog
		// only when no history is left, consuming the key either way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (owner.webView.canGoBack()) {
				owner.webView.goBack();
				ret = true;
			} else {
				ret = true;
				owner.dismiss();
			}
		}
		return ret;
	}
}
