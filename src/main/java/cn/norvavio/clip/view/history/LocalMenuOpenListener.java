/*
 * Arrow of a local history row: opens the row's action menu next to it.
 */
package cn.norvavio.clip.view.history;

import android.view.View;

import cn.norvavio.clip.commom.beans.ArrowPopup;

class LocalMenuOpenListener implements View.OnClickListener {

	final ClipHistoryAdapter adapter;
	final int position;

	LocalMenuOpenListener(ClipHistoryAdapter a, int pos) {
		adapter = a;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		if (adapter.actionMenu != null) {
			adapter.actionMenu.dismiss();
		}
		adapter.actionMenu = new ArrowPopup(v, adapter.createMenuView(position));
		adapter.actionMenu.showAtAnchor(true, ArrowPopup.POSITION_AUTO);
	}
}
