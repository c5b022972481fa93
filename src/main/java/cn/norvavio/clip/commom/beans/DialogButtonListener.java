/*
 * One click handler shared by a ClipDialog's three buttons. It finds which button was clicked by
 * comparing views and forwards to that button's listener with the standard DialogInterface code
 * for positive, negative or neutral.
 */
package cn.norvavio.clip.commom.beans;

import android.content.DialogInterface;
import android.view.View;

class DialogButtonListener implements android.view.View.OnClickListener {

	final ClipDialog dialog;

	DialogButtonListener(ClipDialog clipDialog) {
		super();
		dialog = clipDialog;
	}

	public void onClick(View view) {
		// Dismissal happens before the listener runs.
		if (dialog.dismissOnClick) {
			dialog.dismiss();
		}
		if (view == dialog.positiveButton && dialog.positiveListener != null) {
			dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		} else if (view == dialog.negativeButton && dialog.negativeListener != null) {
			dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		} else if (view == dialog.neutralButton && dialog.neutralListener != null) {
			dialog.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
		}
	}
}
