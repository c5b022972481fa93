/*
 * Tap on a row of the local delete list: checks or unchecks the row's clip. A checked clip is in
 * the list's items and its row in animatingViews, which the delete slides out.
 */
package cn.norvavio.clip.view.history;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.clip.R;

class LocalCheckboxListener implements View.OnClickListener {

	final ClipDeleteAdapter adapter;
	final int position;
	final ImageView checkbox;
	final View row;
	boolean checked;

	LocalCheckboxListener(ClipDeleteAdapter a, int pos, ImageView cb, boolean isChecked, View r) {
		adapter = a;
		position = pos;
		checkbox = cb;
		checked = isChecked;
		row = r;
	}

	@Override
	public void onClick(View v) {
		Object item = adapter.getItem(position);
		if (checked) {
			adapter.history.items.remove(item);
			adapter.history.animatingViews.remove(row);
			checkbox.setImageResource(R.drawable.btn_checkbox);
		} else {
			adapter.history.items.add(item);
			adapter.history.animatingViews.add(row);
			checkbox.setImageResource(R.drawable.btn_checkbox_on);
		}
		checked = !checked;
	}
}
