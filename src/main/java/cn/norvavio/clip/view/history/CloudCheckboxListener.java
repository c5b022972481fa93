/*
 * Tap on a row of the cloud delete list: checks or unchecks the row's clip in the cloud list's
 * selectedItems, and its row in checkedViews.
 */
package cn.norvavio.clip.view.history;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.clip.R;

class CloudCheckboxListener implements View.OnClickListener {

	final CloudItemAdapter adapter;
	final int position;
	final ImageView checkbox;
	final View row;
	boolean checked;

	CloudCheckboxListener(CloudItemAdapter a, int pos, ImageView cb, boolean isChecked, View r) {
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
			adapter.cloudList.selectedItems.remove(item);
			adapter.cloudList.checkedViews.remove(row);
			checkbox.setImageResource(R.drawable.btn_checkbox);
		} else {
			adapter.cloudList.selectedItems.add(item);
			adapter.cloudList.checkedViews.add(row);
			checkbox.setImageResource(R.drawable.btn_checkbox_on);
		}
		checked = !checked;
	}
}
