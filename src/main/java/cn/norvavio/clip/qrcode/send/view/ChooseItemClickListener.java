/*
 * Routes a grid tap to the listener SendChooseView stores for that position. If no listener is
 * set, the tap does nothing.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.view.View;
import android.widget.AdapterView;

class ChooseItemClickListener implements AdapterView.OnItemClickListener {
	ChooseItemClickListener(SendChooseView owner) {
		this.owner = owner;
	}

	final SendChooseView owner;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		View.OnClickListener listener = owner.getListener(position);
		if (listener != null) {
			listener.onClick(view);
		}
	}
}
