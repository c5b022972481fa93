/*
 * Like ItemCheckListener, but it also updates the adapter's selectedItems set before notifying the
 * callback. The button's tag holds the row position, and the entry is looked up in the list's
 * adapter.
 */
package cn.norvavio.clip.commom.beans;

import android.widget.CompoundButton;

import cn.norvavio.util.Logger;

class SelectionCheckListener implements
	android.widget.CompoundButton.OnCheckedChangeListener {
    final FileListAdapter adapter;
    final CheckChangedListener callback;

    SelectionCheckListener(FileListAdapter filelistadapter,
	    CheckChangedListener checkchangedlistener) {
	super();
	adapter = filelistadapter;
	callback = checkchangedlistener;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
	// With no callback, the selection set is not updated either.
	if (callback != null) {
        Integer integer = (Integer) compoundbutton.getTag();
		Logger.info("CustomFileListView", (new StringBuilder(
		    "fileItem onCheckedChanged :")).append(
		    ((FileEntry) adapter.listView.adapter.getItem(integer.intValue())).getPath()).append(
		    " ").append(flag).toString());
		FileEntry fileentry = (FileEntry) adapter.listView.adapter.getItem(integer);
		// Checking adds the entry and unchecking removes it; because it is a set, repeated checks
		// leave one member.
		if (flag)
		    adapter.selectedItems.add(fileentry);
		else
		    adapter.selectedItems.remove(fileentry);
		// The callback runs after the set is updated, so it sees the new selection.
		callback.onItemCheckedChanged(compoundbutton, (FileEntry) adapter.listView.adapter.getItem(integer), flag);
    }
    }
}
