/*
 * Arrow of a cloud row: opens the row's action menu next to it.
 */
package cn.norvavio.clip.view.history;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.clip.commom.beans.ArrowPopup;

class CloudMenuOpenListener implements View.OnClickListener {

	final CloudHistoryAdapter adapter;
	final int position;
	final ImageView arrow;

	CloudMenuOpenListener(CloudHistoryAdapter a, int pos, ImageView img) {
		adapter = a;
		position = pos;
		arrow = img;
	}

	@Override
	public void onClick(View v) {
		// At most one action menu is open: any earlier one is dismissed before the new one
		// replaces it.
		if (adapter.actionMenu != null) {
			adapter.actionMenu.dismiss();
		}
		// The popup is anchored to the tapped view v and built from this row's position.
		adapter.actionMenu = new ArrowPopup(v, adapter.createMenuView(position));
		adapter.actionMenu.showAtAnchor(true, ArrowPopup.POSITION_AUTO);
	}
}
