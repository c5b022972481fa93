/*
 * Lists cloud clip items in a grid under a title bar, and shows an empty message instead when
 * there is nothing to list. Item taps are handled by ClipItemAdapter's per-cell listeners, which
 * read itemListener from this view.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import cn.norvavio.clip.R;
import cn.norvavio.clip.util.DisplayUtil;
import cn.norvavio.clipsdk.CloudItem;

/**
 * 粘贴视图
 * 
 */
public class SendClipView extends FrameLayout {
	public SendClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * ClipItemAdapter uses this to size the item text.
	 */
	final int toPixels(int dipValues) {
		return DisplayUtil.dpToPx(getContext(), dipValues);
	}

	private void initView() {
		inflate(getContext(), R.layout.qrcode_send_clip_layout, this);

		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		emptyView = findViewById(R.id.empty_text);
		gridView = (GridView) findViewById(R.id.grid_view);

		adapter = new ClipItemAdapter(this, getContext());
		gridView.setAdapter(adapter);
	}

	public TitleBarView getTitleBar() {
		return titleBar;
	}

	public void setData(CloudItem[] items) {
		if (items != null && items.length > 0) {
			emptyView.setVisibility(GONE);
			gridView.setVisibility(VISIBLE);
			// Auto-notify is off so that each add does not trigger a refresh. The single
			// notifyDataSetChanged below redraws once and turns auto-notify back on.
			adapter.setNotifyOnChange(false);
			adapter.clear();
			for (CloudItem item : items) {
				adapter.add(item);
			}
			adapter.notifyDataSetChanged();
		} else {
			emptyView.setVisibility(VISIBLE);
			gridView.setVisibility(GONE);
		}
	}

	public void setOnItemClickListener(ClipItemListener listener) {
		this.itemListener = listener;
	}

	ClipItemListener itemListener;
	private GridView gridView;
	private View emptyView;
	private TitleBarView titleBar;
	private ClipItemAdapter adapter;
}
