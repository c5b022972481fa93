/*
 * Shows one of three panels in a receive area: an introduction, a text preview with a copy button,
 * or a file transfer view. The layout is inflated once in the constructor and starts in the none
 * mode, so only the introduction shows until a caller switches with applyMode. Callers push text
 * through setClipText and attach the copy action from outside.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.RichTextView;
import cn.norvavio.clip.util.TextUtil;
import cn.norvavio.clip.view.ClipFileTransferView;

/**
 * 接收剪贴板视图。
 */
public class ReceiveClipView extends FrameLayout {
	public ReceiveClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.qrcode_send_receive_view, this);

		introduceView = findViewById(R.id.introduce);
		fileTransferView = (ClipFileTransferView) findViewById(R.id.file_transfer);
		textLayout = findViewById(R.id.text_layout);
		textView = (RichTextView) findViewById(R.id.text_view);
		copyButton = (Button) findViewById(R.id.btn_copy);
		
		applyMode(ViewMode.none);
	}

	public ClipFileTransferView getFileTransferView() {
		return fileTransferView;
	}

	/**
	 * Each mode makes exactly one of the three panels visible and hides the other two with GONE,
	 * so they take no space.
	 */
	public void applyMode(ViewMode mode) {
		switch (mode) {
		case text:
			introduceView.setVisibility(GONE);
			textLayout.setVisibility(VISIBLE);
			fileTransferView.setVisibility(GONE);
			break;
		case file:
			introduceView.setVisibility(GONE);
			textLayout.setVisibility(GONE);
			fileTransferView.setVisibility(VISIBLE);
			break;
		case none:
			introduceView.setVisibility(VISIBLE);
			textLayout.setVisibility(GONE);
			fileTransferView.setVisibility(GONE);
			break;
		default:
			break;
		}
	}
	
	public void setClipText(String text) {
		// Null or empty text is ignored, which leaves the earlier preview on screen.
		if (text != null && text.length() > 0) {
			CharSequence es = TextUtil.ellipsize(text, 100);
			textView.setText(es);
		}
	}
	
	public void setOnBtnCopyClickListener(OnClickListener lisntener) {
		copyButton.setOnClickListener(lisntener);
	}
	
	View introduceView;
	ClipFileTransferView fileTransferView;
	View textLayout;
	RichTextView textView;
	Button copyButton;
}
