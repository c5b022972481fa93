/*
 * Title bar with a back button, a title and an optional send button. Callers attach the handlers
 * and set the text after inflation.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.clip.R;

/**
 * 标题栏视图
 */
public class TitleBarView extends FrameLayout {
	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.qrcode_send_titlebar_view, this);
		backButton = findViewById(R.id.title_bar_back);
		titleText = (TextView) findViewById(R.id.title_bar_text);
		sendButton = findViewById(R.id.btn_send);
	}

	/**
	 * The listener is set even when the button is hidden, and passing null removes any earlier
	 * one.
	 */
	public void configureSendButton(boolean visible, OnClickListener listener) {
		sendButton.setVisibility(visible ? VISIBLE : GONE);
		sendButton.setOnClickListener(listener);
	}

	public void setOnBackBtnClickListener(OnClickListener lisntener) {
		backButton.setOnClickListener(lisntener);
	}

	public void setTitleText(int resid) {
		// The string resource id is resolved before it is set.
		titleText.setText(getContext().getString(resid));
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	private View backButton;
	private TextView titleText;
	private View sendButton;
}
