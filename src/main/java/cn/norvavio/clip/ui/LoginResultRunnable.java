/*
 * Runs on the UI thread with the verify result. It dismisses the login dialog if showing, loads a
 * null URL into the WebView, and reports to the LoginListener.
 */
package cn.norvavio.clip.ui;

import android.widget.Toast;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;

class LoginResultRunnable implements Runnable {

	final LoginRunnable owner;
	
	final String result;

	LoginResultRunnable(LoginRunnable owner, String result) {
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public void run() {
		if (owner.owner.isShowing()) {
			owner.owner.dismiss();
		}

		owner.owner.webView.loadUrl(null);

		// A non-null verify result counts as success. On null, the toast distinguishes a missing
		// network from a failed login.
		if (result != null) {
			owner.owner.loginListener.onLoginSuccess();
		} else {
			owner.owner.loginListener.onLoginFailure();
			if (!CloudConnection.getInstance().isNetworkAvailable(owner.owner.getContext())) {
				Toast.makeText(owner.owner.getContext(), R.string.no_network, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(owner.owner.getContext(), R.string.login_fail, Toast.LENGTH_LONG).show();
			}
		}
	}
}
