/*
 * Login button of the editor's login popup: dismisses the popup, then runs the given action.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class PopupActionClickListener implements View.OnClickListener {

	final SystemClipContentEdit edit;
	final Runnable action;

	PopupActionClickListener(SystemClipContentEdit e, Runnable a) {
		edit = e;
		action = a;
	}

	@Override
	public void onClick(View v) {
		if (edit.quickActionPopup != null) {
			edit.quickActionPopup.dismiss();
		}
		if (action != null) {
			action.run();
		}
	}
}
