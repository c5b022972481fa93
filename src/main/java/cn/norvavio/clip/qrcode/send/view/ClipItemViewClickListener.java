/*
 * Forwards a cell tap to the listener set on the owning SendClipView. That listener is read at
 * click time, so one set after binding still receives the tap.
 */
package cn.norvavio.clip.qrcode.send.view;

import android.view.View;

import cn.norvavio.clipsdk.CloudItem;

class ClipItemViewClickListener implements View.OnClickListener {
	ClipItemViewClickListener(ClipItemAdapter adapter, CloudItem item, View itemView) {
		this.adapter = adapter;
		this.item = item;
		this.itemView = itemView;
	}

	final ClipItemAdapter adapter;
	final CloudItem item;
	final View itemView;

	@Override
	public void onClick(View v) {
		if (adapter.owner.itemListener != null) {
			adapter.owner.itemListener.onClipItemClick(item, itemView);
		}
	}

}
