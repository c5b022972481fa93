/*
 * Dialog hosting a WebView that shows a login page and hands the final redirect to a background
 * login. loadLogin stores the Authenticator and an optional finish callback, clears the WebView
 * and loads the URL. LoginWebViewClient watches page starts; when one matches the OpenID or OAuth
 * return URL it sets redirected and calls startLogin, which runs LoginRunnable on a new thread.
 * The result comes back through LoginResultRunnable to the LoginListener, so setLoginListener
 * must be called before a login can finish.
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
import cn.norvavio.auth.Authenticator;

public class LoginWebDialog extends Dialog implements OnClickListener {
	
	static final String logTag = null;
	
	WebView webView;
	/**
	 * Run by LoginWebViewClient on the next finished page, then set back to null so it fires only
	 * once per loadLogin.
	 */
	Runnable onLoadFinished;
	Authenticator loginTask;
	LoginListener loginListener;
	/**
	 * Set once a return URL is seen. From then on the loading view stays visible and later page
	 * starts go to the default handler. show() clears it for the next login.
	 */
	boolean redirected;
	LinearLayout loadingView;
	private ImageView backButton;
	private Context context;
	/**
	 * Guards startLogin so that only one login thread runs per showing; show() clears it.
	 */
	private boolean busy = false;

	public LoginWebDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setCanceledOnTouchOutside(false);
		initViews();
	}

	/**
	 * Called on the UI thread from LoginWebViewClient. The busy check stops a second matching page
	 * start from launching another verify.
	 */
	final void startLogin(View view, String url) {
		if (!busy) {
			busy = true;
			new Thread(new LoginRunnable(this, url, view)).start();
		}
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.login_web_layout, null);
		setContentView(dialogView);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		backButton = (ImageView) dialogView.findViewById(R.id.back_to_login_view);
		backButton.setOnClickListener(this);
		loadingView = (LinearLayout) dialogView.findViewById(R.id.login_loading_progressbar);
		// The loading overlay consumes every touch, so the page under it can't be used while the
		// overlay is shown.
		loadingView.setOnTouchListener(new ConsumeTouchListener(this));
		webView = (WebView) dialogView.findViewById(R.id.webview);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings web_set = webView.getSettings();
		web_set.setSupportZoom(true);
		web_set.setJavaScriptEnabled(true);
		web_set.setBuiltInZoomControls(true);
		web_set.setRenderPriority(RenderPriority.HIGH);
		webView.setWebViewClient(new LoginWebViewClient(this));
		webView.setWebChromeClient(new LoginWebChromeClient(this));
		// Creates the CookieSyncManager for this context, which the platform requires before its
		// instance can be used.
		CookieSyncManager.createInstance(context);
	}

	public void clearWebView() {
		webView.clearView();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
	}

	public void setLoginListener(LoginListener loginListener) {
		if (this.loginListener != null) {
			this.loginListener = null;
		}
		this.loginListener = loginListener;
	}

	/**
	 * The callback fires on the next onPageFinished only. Clearing first drops the previous page,
	 * cache, history and form data before the new URL loads.
	 */
	public void loadLogin(Authenticator loginTask, String url, Runnable onLoadFinished) {
		this.loginTask = loginTask;
		this.onLoadFinished = onLoadFinished;

		clearWebView();
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_to_login_view) {
			// The back button closes the dialog and stops any page still loading.
			dismiss();
			webView.stopLoading();
		}
	}

	@Override
	public void show() {
		// Resets busy and redirected and makes the WebView visible again, since an earlier redirect
		// hid it.
		busy = false;
		redirected = false;
		webView.setVisibility(View.VISIBLE);
		super.show();
	}
}
