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

    ItemCheckListener(FileListAdapter filelistadapter,
	    CheckChangedListener checkchangedlistener) {
	super();
	adapter = filelistadapter;
	callback = checkchangedlistener;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
	// With no callback, the change is ignored.
	if (callback != null) {
	    Integer integer = (Integer) compoundbutton.getTag();
	    callback.onItemCheckedChanged(compoundbutton, (FileEntry) adapter.listView.adapter.getItem(integer), flag);
	}
    }
}
