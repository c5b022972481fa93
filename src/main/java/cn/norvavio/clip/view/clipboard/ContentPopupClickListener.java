/*
 * Login button of the login popup. The popup is dismissed first, because its dismiss listener
 * clears the pending action; then the login page is asked for, the form is hidden and the main
 * screen opens.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Intent;
import android.view.View;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.PendingAction;

class ContentPopupClickListener implements View.OnClickListener {

	final SystemClipContent content;

	ContentPopupClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		if (content.loginPopup != null) {
			content.loginPopup.dismiss();
		}
		ClipApp.getInstance().pendingUiAction = PendingAction.LOGIN;
		content.rootWindow.hideForm();
		Intent intent = new Intent(content.context, CloudClipActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		content.context.startActivity(intent);
	}
}
