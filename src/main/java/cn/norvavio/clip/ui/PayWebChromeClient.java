/*
 * Hides the payment overlay once a page reports progress of 100, in addition to the same step in
 * onPageFinished.
 */
package cn.norvavio.clip.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayWebChromeClient extends WebChromeClient {
	
	final PayWebDialog owner;

	PayWebChromeClient(PayWebDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			owner.loadingView.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
