/*
 * Dialog that shows a payment page in a WebView, behind a loading overlay until the page finishes.
 * loadPayPage stores a one-shot finish callback, clears the WebView and loads the URL.
 * PayWebViewClient and PayWebChromeClient switch between overlay and page, and Back walks the
 * WebView history before closing. Every dismissal, by button or key, reaches
 * PayBackListener.onBack through the dismiss listener.
 */
package cn.norvavio.clip.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.clip.R;

public class PayWebDialog extends Dialog implements OnClickListener {

	private static final String logTag = null;
	private ImageView backButton;
	WebView webView;
	LinearLayout loadingView;
	/**
	 * Run on the next finished page only, then cleared by PayWebViewClient.
	 */
	Runnable finishCallback;
	PayBackListener backListener;
	private Context context;

	public PayWebDialog(Context context, int theme, PayBackListener backListener) {
		super(context, theme);
		// A listener is required because every dismissal calls it; a null listener fails here at
		// construction.
		if (backListener == null) {
			throw new RuntimeException("mOnBackListener must not be null");
		}
		this.backListener = backListener;
		this.context = context;
		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.pay_web_layout, null);
		setContentView(dialogView);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		backButton = (ImageView) dialogView.findViewById(R.id.back_view);
		backButton.setOnClickListener(this);

		loadingView = (LinearLayout) dialogView.findViewById(R.id.login_loading_progressbar);
		// The overlay consumes all touches while it is shown.
		loadingView.setOnTouchListener(new PayTouchListener(this));
		webView = (WebView) dialogView.findViewById(R.id.webview);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(0);

		WebSettings web_set = webView.getSettings();
		web_set.setSupportZoom(true);
		web_set.setJavaScriptEnabled(true);
		web_set.setBuiltInZoomControls(true);
		web_set.setRenderPriority(RenderPriority.HIGH);
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayWebChromeClient(this));
		CookieSyncManager.createInstance(context);

		// Set once here, so Back navigation and the onBack notice apply for the dialog's whole
		// life.
		setOnKeyListener(new PayKeyListener(this));
		setOnDismissListener(new PayDismissListener(this));
	}

	public void clearWebView() {
		webView.clearView();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
	}

	/**
	 * The previous page's cache, history and form data are dropped before the new URL loads.
	 */
	public void loadPayPage(String url, Runnable finishCallback) {
		this.finishCallback = finishCallback;
		clearWebView();
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_view) {
			// Dismissing here also triggers onBack through the dismiss listener.
			dismiss();
			webView.stopLoading();
		}
	}

	@Override
	public void show() {
		// The WebView starts hidden each time, so onPageStarted shows the overlay and
		// onPageFinished reveals the page.
		webView.setVisibility(View.GONE);
		super.show();
	}
}
