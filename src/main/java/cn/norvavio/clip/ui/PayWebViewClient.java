/*
 * Switches the payment dialog between its loading overlay and its WebView as pages load.
 */
package cn.norvavio.clip.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.util.Logger;

class PayWebViewClient extends WebViewClient {
	
	final PayWebDialog owner;

	PayWebViewClient(PayWebDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.info("onPageFinished url", url);
		// The finish callback runs once, on the first finished page, and is then cleared.
		if (owner.finishCallback != null) {
			owner.finishCallback.run();
			owner.finishCallback = null;
		}
		// Every finished page hides the overlay, shows the page and gives it focus for input.
		owner.loadingView.setVisibility(View.GONE);
		owner.webView.setVisibility(View.VISIBLE);
		owner.webView.requestFocus();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.info("onPageStarted url", url);
		// The overlay appears only while the WebView is still hidden, so navigations inside an
		// already shown page don't cover it.
		if (owner.webView.getVisibility() == View.GONE) {
			owner.loadingView.setVisibility(View.VISIBLE);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any SSL error cancels the load.
		handler.cancel();
	}
}
