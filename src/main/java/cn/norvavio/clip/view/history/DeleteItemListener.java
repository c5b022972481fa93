/*
 * Delete in a cloud row's menu: closes the menu and puts the cloud list into delete mode with
 * this clip checked.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

import java.util.ArrayList;

class DeleteItemListener implements View.OnClickListener {

	final CloudHistoryAdapter adapter;
	final int position;

	DeleteItemListener(CloudHistoryAdapter a, int pos) {
		adapter = a;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.actionMenu.dismiss();
		CloudHistroy cloudList = adapter.cloudList;
		cloudList.selectedItems = new ArrayList();
		cloudList.selectedItems.add(adapter.getClipItem(position));
		cloudList.checkedViews = new ArrayList();
		cloudList.showItems(cloudList.cloudData.getItems(), ClipHistoryAction.HistoryDelete);
	}
}
