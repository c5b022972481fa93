/*
 * Close-button handler that notifies the owner's close listener, if set, with false, then reports
 * the current path through onPathChanged.
 */
package cn.norvavio.clip.view.filelist;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {
	final SDCardFiles owner;

	CloseButtonListener(SDCardFiles owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.closeListener != null) {
			owner.closeListener.onClose(false);
		}
		owner.onPathChanged(owner.currentPath);
	}
}
