/*
 * Presents the send options as a grid of five cells: clipboard, text, file, photos and camera. A
 * tap on a cell goes through ChooseItemClickListener, which asks getListener for the callback
 * stored for that position and runs it if one is set. Listeners are read only at tap time, so they
 * may be set at any point before the user taps.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.util.DisplayUtil;

/**
 * 发送选择视图
 * 
 */
public class SendChooseView extends FrameLayout {
	public SendChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private OnClickListener textListener;
	private OnClickListener fileListener;
	private OnClickListener pictureListener;
	private OnClickListener cameraListener;

	public void setOnCameraClickListener(OnClickListener cameraListener) {
		this.cameraListener = cameraListener;
	}

	public void setOnClipClickListener(OnClickListener clipListener) {
		this.clipListener = clipListener;
	}

	public void setOnFileClickListener(OnClickListener fileListener) {
		this.fileListener = fileListener;
	}

	public void setOnPictureClickListener(OnClickListener pictureListener) {
		this.pictureListener = pictureListener;
	}

	public void setOnTextClickListener(OnClickListener textListener) {
		this.textListener = textListener;
	}

	/**
	 * Positions follow the order in createItems: 0 is clipboard, 1 text, 2 file, 3 photos and 4
	 * camera. Reordering either side breaks the mapping. Unknown positions and unset slots return
	 * null.
	 */
	final OnClickListener getListener(int position) {
		OnClickListener listener = null;
		switch (position) {
		case 0:
			listener = clipListener;
			break;
		case 1:
			listener = textListener;
			break;
		case 2:
			listener = fileListener;
			break;
		case 3:
			listener = pictureListener;
			break;
		case 4:
			listener = cameraListener;
			break;
		default:
			break;
		}
		return listener;
	}

	private void initView() {
		inflate(getContext(), R.layout.qrcode_send_choose_view, this);
		gridView = (GridView) findViewById(R.id.grid_view);

		adapter = new ChooseItemAdapter(this, getContext(), createItems());
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new ChooseItemClickListener(this));
		
		// The adapter must already be set, since the width comes from its item count.
		adjustGridWidth();
	}

	private ChooseItem[] createItems() {
		ChooseItem[] items = { new ChooseItem(this,
				getContext().getString(R.string.qrcode_send_choose_item_clipboard),
				R.drawable.qrcode_send_choose_item_clipboard),
				new ChooseItem(this, getContext().getString(R.string.qrcode_send_choose_item_text),
						R.drawable.qrcode_send_choose_item_text),
				new ChooseItem(this, getContext().getString(R.string.qrcode_send_choose_item_file),
						R.drawable.documents_icon_mydocuments),
				new ChooseItem(this, getContext().getString(R.string.documentmanager_photos),
						R.drawable.documents_icon_photos),
				new ChooseItem(this, getContext().getString(R.string.documentmanager_camera),
						R.drawable.documents_icon_camera) };
		return items;
	}
	
	public void adjustGridWidth() {
		int itemWidth = getContext().getResources().getDimensionPixelSize(
				R.dimen.qrcode_send_choose_gridview_column_width);
		int itemSpace = getContext().getResources().getDimensionPixelSize(
				R.dimen.qrcode_send_choose_gridview_item_spaceing);
		// For example, a 72 px column with 8 px spacing and five items gives (72 + 8) * 5 = 400
		// px.
		int totalWidth = (itemWidth + itemSpace) * adapter.getCount();
		int screenWidth = DisplayUtil.getScreenWidth(getContext());
		// The grid is set to one row only when that row fits the screen; otherwise the layout's
		// own width stays.
		if (screenWidth > totalWidth) {
			gridView.getLayoutParams().width = totalWidth;
		}
	}

	private OnClickListener clipListener;
	ChooseItemAdapter adapter;
	GridView gridView;
}
