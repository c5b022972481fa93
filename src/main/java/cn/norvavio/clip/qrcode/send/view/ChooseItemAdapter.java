/*
 * Binds each ChooseItem's label and icon into a grid cell for SendChooseView.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.clip.R;

class ChooseItemAdapter extends ArrayAdapter {
	public ChooseItemAdapter(SendChooseView owner, Context context,
			ChooseItem[] items) {
		// Resource id 0 is passed because getView is overridden, so ArrayAdapter's own item layout
		// is never used.
		super(context, 0, items);
		this.owner = owner;
	}

	private void bindView(int position, View view) {
		ChooseItem item = (ChooseItem) getItem(position);
		ImageView iconView = (ImageView) view.findViewById(R.id.item_img);
		TextView labelView = (TextView) view.findViewById(R.id.item_text);
		iconView.setImageResource(item.iconRes);
		labelView.setText(item.label);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled cell is reused and rebound, and a new cell is inflated only when none is
		// passed in.
		if (view == null) {
			view = View.inflate(getContext(),
					R.layout.qrcode_send_choose_item_view, null);
		}

		bindView(position, view);

		return view;
	}

	final SendChooseView owner;
}
