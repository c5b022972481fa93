/*
 * Tap on the "not turned on" toast: hides the toast, then opens the login page of the main
 * screen.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

import cn.norvavio.clip.PendingAction;
import cn.norvavio.clip.view.FormCloud;

class MonitorOffToastClickListener implements View.OnClickListener {

	final SystemClipContent content;

	MonitorOffToastClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.hideToast();
		content.rootWindow.hideForm();
		FormCloud.openMainScreen(content.context, PendingAction.LOGIN);
	}
}
