/*
 * Clears any pending action stored on the application whenever the editor's login popup is
 * dismissed.
 */
package cn.norvavio.clip.view.clipboard;

import android.widget.PopupWindow;

import cn.norvavio.clip.ClipApp;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	PopupDismissListener(SystemClipContentEdit e) {
	}

	@Override
	public void onDismiss() {
		ClipApp.getInstance().pendingAction = null;
	}
}
