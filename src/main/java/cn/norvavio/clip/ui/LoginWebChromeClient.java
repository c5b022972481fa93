/*
 * Hides the login overlay once page progress reaches 100, unless a return redirect was seen; in
 * that case the overlay stays up until the login result arrives.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoginWebChromeClient extends WebChromeClient {
	
	final LoginWebDialog owner;

	LoginWebChromeClient(LoginWebDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100 && !owner.redirected) {
			owner.loadingView.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
