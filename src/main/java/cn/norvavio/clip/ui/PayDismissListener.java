/*
 * Forwards every dismissal of the payment dialog, whatever its cause, to the PayBackListener's
 * onBack.
 */
package cn.norvavio.clip.ui;

import android.content.DialogInterface;

class PayDismissListener implements DialogInterface.OnDismissListener {
	
	final PayWebDialog owner;

	PayDismissListener(PayWebDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.backListener.onBack();
	}
}
