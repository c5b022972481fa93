/*
 * Handles a click on a CustomFileListView row. It clamps the position to at least 0, looks up the
 * entry, and for a directory records the position and the row's top offset before dispatching the
 * click.
 */
package cn.norvavio.clip.commom.beans;

import android.view.View;
import android.widget.AdapterView;

import cn.norvavio.util.Logger;

class FileListItemClickListener implements
	android.widget.AdapterView.OnItemClickListener {
    final CustomFileListView listView;

    FileListItemClickListener(CustomFileListView fileListView) {
	super();
	listView = fileListView;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
	Logger.info("CustomFileListView", (new StringBuilder(
		"onItemClick():")).append(position).toString());
	int index = Math.max(0, position);
	FileEntry entry = (FileEntry) listView.adapter.getItem(index);
	if (entry.isDirectory()) {
	    int top = view.getTop();
	    // The scroll position is pushed before dispatch, so it is already stored when the click
	    // handler runs.
	    listView.backStack.push(new ScrollPosition(index, top));
	}
	listView.dispatchFileItemClick(listView, entry, index);
    }
}
