/*
 * Text entry page with a title bar over an edit field. Both are exposed so a controller can set
 * the title, attach the send action and read the typed text.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.norvavio.clip.R;

/** 发送文字视图 */
public class SendTextView extends FrameLayout {
	public SendTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.qrcode_send_text_layout, this);

		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		editText = (EditText) findViewById(R.id.edit_text);
	}

	public TitleBarView getTitleBar() {
		return titleBar;
	}

	public EditText getEditText() {
		return editText;
	}

	TitleBarView titleBar;
	EditText editText;
}
