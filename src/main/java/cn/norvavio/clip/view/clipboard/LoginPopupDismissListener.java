/*
 * Clears any pending action stored on the application whenever the popup is dismissed.
 */
package cn.norvavio.clip.view.clipboard;

import android.widget.PopupWindow;

import cn.norvavio.clip.ClipApp;

class LoginPopupDismissListener implements PopupWindow.OnDismissListener {

	final SystemClipContent content;

	LoginPopupDismissListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onDismiss() {
		ClipApp.getInstance().pendingAction = null;
	}
}
