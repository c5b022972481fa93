/*
 * Fills the clip grid with CloudItem paths. Each cell is inflated from a layout and given a
 * multi-line ellipsizing text view. bindView fills that view with the item path and pairs the cell
 * with a fresh click listener.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.TextViewMultilineEllipse;
import cn.norvavio.clip.util.DisplayUtil;
import cn.norvavio.clipsdk.CloudItem;

class ClipItemAdapter extends ArrayAdapter {
	public ClipItemAdapter(SendClipView owner, Context context) {
		super(context, 0);
		this.owner = owner;
	}

	private void bindView(int position, View view) {
		CloudItem item = (CloudItem) getItem(position);
		if (item != null) {
			ViewGroup group = (ViewGroup) view;
			// This assumes the text view added in createItemView sits at child index 0 of the
			// cell.
			TextViewMultilineEllipse etv = (TextViewMultilineEllipse) group.getChildAt(0);
			etv.setText(item.getPath());
		}
		// A new listener is attached on every bind, so a recycled cell always reports the item it
		// now shows.
		view.setOnClickListener(new ClipItemViewClickListener(this, item, view));
	}

	private View createTextView(String text) {
		TextViewMultilineEllipse etv = new TextViewMultilineEllipse(getContext());
		int width = getContext().getResources().getDimensionPixelSize(
				R.dimen.qrcode_send_clip_gridview_item_width);
		int height = getContext().getResources().getDimensionPixelSize(
				R.dimen.qrcode_send_clip_gridview_item_height);
		ViewGroup.LayoutParams dp = new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
		etv.setLayoutParams(dp);
		etv.setTextSize(owner.toPixels(15));
		etv.setText(text);
		etv.setTextColor(getContext().getResources().getColor(R.color.color_gray3));
		float density = DisplayUtil.getScreenDensity(getContext());
		// For example, at density 2.0 the padding is 10 px on every side.
		int padding = (int) (5 * density);
		etv.setPadding(padding, padding, padding, padding);
		etv.setMaxHeight(height);

		return etv;
	}

	private View createItemView(int position) {
		View view = View.inflate(getContext(), R.layout.clip_grid_item, null);
		ViewGroup group = (ViewGroup) view;
		// The text starts empty and the path is set later in bindView.
		group.addView(createTextView(""));
		return group;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = createItemView(position);
		}

		bindView(position, view);

		return view;
	}

	final SendClipView owner;
}
