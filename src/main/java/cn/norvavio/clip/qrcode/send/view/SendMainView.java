/*
 * Main send page. It inflates its layout and exposes the receive panel, the option grid and the
 * title bar so a controller can wire them up. The layout ids must map to these exact view classes,
 * or the casts in initView fail.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.norvavio.clip.R;

/*
 * 发送主页视图
 */
public class SendMainView extends FrameLayout {
	public SendMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.qrcode_send_main_layout, this);
		receiveView = (ReceiveClipView) findViewById(R.id.recevice_view);
		chooseView = (SendChooseView) findViewById(R.id.choose_view);
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
	}

	public ReceiveClipView getReceiveView() {
		return receiveView;
	}

	public SendChooseView getChooseView() {
		return chooseView;
	}

	public TitleBarView getTitleBar() {
		return titleBar;
	}

	private ReceiveClipView receiveView;
	private SendChooseView chooseView;
	private TitleBarView titleBar;
}
