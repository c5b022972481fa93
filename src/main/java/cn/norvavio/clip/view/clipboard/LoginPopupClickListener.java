/*
 * Login button of the login popup. The popup is dismissed first, because its dismiss listener
 * clears the pending action; then the form is hidden and the main screen opens on its login page.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

import cn.norvavio.clip.PendingAction;
import cn.norvavio.clip.view.FormCloud;

class LoginPopupClickListener implements View.OnClickListener {

	final SystemClipContent content;

	LoginPopupClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		if (content.loginPopup != null) {
			content.loginPopup.dismiss();
		}
		content.rootWindow.hideForm();
		FormCloud.openMainScreen(content.context, PendingAction.LOGIN);
	}
}
