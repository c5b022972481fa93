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

    SelectionCheckListener(FileListAdapter fileListAdapter,
	    CheckChangedListener listener) {
	super();
	adapter = fileListAdapter;
	callback = listener;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
	// With no callback, the selection set is not updated either.
	if (callback != null) {
        Integer position = (Integer) button.getTag();
		Logger.info("CustomFileListView", (new StringBuilder(
		    "fileItem onCheckedChanged :")).append(
		    ((FileEntry) adapter.listView.adapter.getItem(position.intValue())).getPath()).append(
		    " ").append(checked).toString());
		FileEntry entry = (FileEntry) adapter.listView.adapter.getItem(position);
		// Checking adds the entry and unchecking removes it; because it is a set, repeated checks
		// leave one member.
		if (checked)
		    adapter.selectedItems.add(entry);
		else
		    adapter.selectedItems.remove(entry);
		// The callback runs after the set is updated, so it sees the new selection.
		callback.onItemCheckedChanged(button, (FileEntry) adapter.listView.adapter.getItem(position), checked);
    }
    }
}
