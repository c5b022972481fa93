/*
 * Background task that verifies the login return URL with the dialog's Authenticator and posts the
 * result back to the anchor view's UI thread.
 */
package cn.norvavio.clip.ui;

import android.view.View;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.error.WrappedApiException;
import cn.norvavio.util.Logger;

class LoginRunnable implements Runnable {
	
	final LoginWebDialog owner;
	
	final String credentials;
	
	final View anchorView;

	LoginRunnable(LoginWebDialog owner, String credentials, View anchorView) {
		this.owner = owner;
		this.credentials = credentials;
		this.anchorView = anchorView;
	}
	
	@Override
	public void run() {
		String result = null;
		try {
			// verify takes the shared cloud connection, the return URL and the stored device id.
			// Only if it returns normally is the authenticator's display name saved as the OpenID
			// identity.
			result = owner.loginTask.verify(CloudConnection.getInstance().getConnection(), credentials, ClipApp.getInstance().getSettings().getDeviceId());
			String openIdIdentify = owner.loginTask.getDisplayName();
			ClipApp.getInstance().getSettings().saveOpenIdIdentify(openIdIdentify);
		} catch (WrappedApiException ex) {
			// Any failure is logged and leaves result null, which LoginResultRunnable treats as a
			// failed login.
			Logger.error(LoginWebDialog.logTag, "runLoginThread:" + ex.getMessage(), ex);
		} catch (Exception ex) {
			Logger.error(LoginWebDialog.logTag, "runLoginThread:" + ex.getMessage(), ex);
		}

		// Posting through the view returns to the UI thread, where dismissing the dialog and
		// showing toasts must happen.
		anchorView.post(new LoginResultRunnable(this, result));
	}
}
