/*
 * Turns a CompoundButton check change into a CheckChangedListener callback. The button's tag must
 * hold the row position as an Integer, which is used to fetch the entry from the list's adapter.
 */
package cn.norvavio.clip.commom.beans;

import android.widget.CompoundButton;

class ItemCheckListener implements
	android.widget.CompoundButton.OnCheckedChangeListener {
    final FileListAdapter adapter;
    final CheckChangedListener callback;

    ItemCheckListener(FileListAdapter fileListAdapter,
	    CheckChangedListener listener) {
	super();
	adapter = fileListAdapter;
	callback = listener;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
	// With no callback, the change is ignored.
	if (callback != null) {
	    Integer position = (Integer) button.getTag();
	    callback.onItemCheckedChanged(button, (FileEntry) adapter.listView.adapter.getItem(position), checked);
	}
    }
}
