/*
 * WebViewClient for LoginWebDialog that detects the login return redirect and switches between the
 * page and the loading overlay.
 */
package cn.norvavio.clip.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.clip.oauth.OAuthUtil;
import cn.norvavio.util.Logger;

class LoginWebViewClient extends WebViewClient {
	
	final LoginWebDialog owner;

	LoginWebViewClient(LoginWebDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.info("onPageFinished url", url);
		// The one-shot finish callback runs on the first finished page after loadLogin and is
		// nulled so it never runs again.
		if (owner.onLoadFinished != null) {
			owner.onLoadFinished.run();
			owner.onLoadFinished = null;
		}
		// After a redirect, the overlay stays visible until the login result dismisses the dialog.
		if (!owner.redirected) {
			owner.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.info("onPageStarted url", url);
		if (!owner.redirected) {
			// A URL starting with either return URL means the provider is done. The WebView is
			// hidden, the overlay is shown, and this URL itself is passed to startLogin as the
			// credentials.
			if (url.startsWith(OAuthUtil.getOpenIdReturnUrl(owner.getContext())) || url.startsWith(OAuthUtil.getOAuthReturnUrl(owner.getContext()))){
				owner.webView.setVisibility(View.GONE);
				owner.loadingView.setVisibility(View.VISIBLE);
				owner.redirected = true;
				owner.startLogin(view, url);
			}
		} else {
			// Only pages after the redirect reach the default handler; earlier ones are just
			// logged and checked.
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any SSL error cancels the load instead of proceeding.
		handler.cancel();
	}
}
