/*
 * Tap on the "not turned on" toast: hides the toast, then opens the login page of the main
 * screen.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Intent;
import android.view.View;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.PendingAction;

class ContentActionClickListener implements View.OnClickListener {

	final SystemClipContent content;

	ContentActionClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.hideToast();
		ClipApp.getInstance().pendingUiAction = PendingAction.LOGIN;
		content.rootWindow.hideForm();
		Intent intent = new Intent(content.context, CloudClipActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		content.context.startActivity(intent);
	}
}
