/*
 * Login action of the floating editor's login popup: hides the panel and opens the login page of
 * the main screen.
 */
package cn.norvavio.clip.view.clipboard;

import cn.norvavio.clip.PendingAction;
import cn.norvavio.clip.view.FormCloud;

class EditLoginTask implements Runnable {

	final FormSystemEdit form;

	EditLoginTask(FormSystemEdit f) {
		form = f;
	}

	@Override
	public void run() {
		form.hideKeyboard();
		if (form.rootWindow != null) {
			form.rootWindow.hideForm();
		}
		FormCloud.openMainScreen(form.getContext(), PendingAction.LOGIN);
	}
}
