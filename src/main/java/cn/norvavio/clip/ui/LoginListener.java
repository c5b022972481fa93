/*
 * Receives the outcome of a LoginWebDialog login, called on the UI thread.
 */
package cn.norvavio.clip.ui;

public interface LoginListener {
	void onLoginSuccess();

	void onLoginFailure();
}
