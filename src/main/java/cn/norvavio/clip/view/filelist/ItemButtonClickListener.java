/*
 * Forwards row-button clicks to the listener currently set on SDCardFiles. A click is dropped
 * while none is set, so the listener can be attached after construction.
 */
package cn.norvavio.clip.view.filelist;

import android.view.View;

import cn.norvavio.clip.commom.beans.FileEntry;
import cn.norvavio.clip.commom.beans.ItemButtonListener;

class ItemButtonClickListener implements ItemButtonListener {
	final SDCardFiles owner;

	ItemButtonClickListener(SDCardFiles owner) {
		this.owner = owner;
	}

	@Override
	public void onItemButtonClick(View view, FileEntry fileItem) {
		if (owner.itemButtonClickListener != null) {
			owner.itemButtonClickListener.onItemButtonClick(view, fileItem);
		}
	}

}
