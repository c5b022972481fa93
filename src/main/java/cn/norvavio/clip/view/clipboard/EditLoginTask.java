/*
 * Login action of the floating editor's login popup: hides the panel and opens the login page of
 * the main screen.
 */
package cn.norvavio.clip.view.clipboard;

import android.content.Intent;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.PendingAction;

class EditLoginTask implements Runnable {

	final FormSystemEdit form;

	EditLoginTask(FormSystemEdit f) {
		form = f;
	}

	@Override
	public void run() {
		ClipApp.getInstance().pendingUiAction = PendingAction.LOGIN;
		form.hideKeyboard();
		if (form.rootWindow != null) {
			form.rootWindow.hideForm();
		}
		Intent intent = new Intent(form.getContext(), CloudClipActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		form.getContext().startActivity(intent);
	}
}
