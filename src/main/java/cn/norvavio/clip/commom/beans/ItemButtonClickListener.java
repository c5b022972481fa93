/*
 * Forwards a click on a row's extra button to the adapter's ItemButtonListener, together with that
 * row's entry. The position comes from the tag that updateItemButton puts on the button container,
 * so the button must be a direct child of it.
 */
package cn.norvavio.clip.commom.beans;

import android.view.View;
import android.view.ViewGroup;

class ItemButtonClickListener implements android.view.View.OnClickListener {

	final FileListAdapter adapter;

	ItemButtonClickListener(FileListAdapter fileListAdapter) {
		super();
		adapter = fileListAdapter;
	}

	public void onClick(View view) {
		if (adapter.itemButtonListener != null) {
			ViewGroup container = (ViewGroup) view.getParent();
			if (container != null) {
				Integer position = (Integer) container.getTag();
				adapter.itemButtonListener.onItemButtonClick(view,
						(FileEntry) adapter.listView.adapter
								.getItem(position));
			}
		}
	}
}
