/*
 * Delete in a local row's menu: closes the menu and puts the list into delete mode with this clip
 * checked.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

import java.util.ArrayList;

class LocalDeleteListener implements View.OnClickListener {

	final ClipHistoryAdapter adapter;
	final int position;

	LocalDeleteListener(ClipHistoryAdapter a, int pos) {
		adapter = a;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.actionMenu.dismiss();
		ClipHistroy history = adapter.history;
		history.items = new ArrayList();
		history.items.add(adapter.getItem(position));
		history.animatingViews = new ArrayList();
		history.showClips(ClipHistoryAction.HistoryDelete);
	}
}
