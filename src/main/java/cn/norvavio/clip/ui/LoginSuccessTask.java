/*
 * Runs after a login attempt. It refreshes the main screen's guide, and if the cloud session is
 * logged in it starts the float service. On the first login it then shows the view-clipboard
 * dialog; on later logins it shows a centered success toast.
 */
package cn.norvavio.clip.ui;

import android.view.Gravity;
import android.widget.Toast;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.clipboard.ClipPrefs;
import cn.norvavio.cloud.CloudClient;

class LoginSuccessTask implements Runnable {

	final ClipMainCallback owner;
	final CloudClient session;

	LoginSuccessTask(ClipMainCallback owner, CloudClient session) {
		this.owner = owner;
		this.session = session;
	}

	private void showLoginSuccess() {
		Toast toast = Toast.makeText(owner.clipMain.activity, R.string.login_success, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	@Override
	public void run() {
		// Any exception here is swallowed, so a failing step silently skips the steps after it.
		try {
			owner.clipMain.refreshGuide();
			if (session.isLoggedIn()) {
				owner.clipMain.startFloatService();
				ClipApp.getInstance().launchPendingActivity(owner.clipMain.activity);
				ClipPrefs prefs = ClipApp.getInstance().getSettings();
				if (prefs.isFirstLogin()) {
					owner.clipMain.showViewClipboardDialog();
					// The flag is cleared right after the dialog is shown, so later logins get the
					// toast instead.
					prefs.setFirstLogin(false);
				} else {
					showLoginSuccess();
				}
			}
		} catch (Exception ignored) {}
	}
}
