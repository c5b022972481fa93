/*
 * Supplies the list's per-row button views from SDCardFiles.createItemButton, so each call
 * inflates a new view.
 */
package cn.norvavio.clip.view.filelist;

import android.view.View;

import cn.norvavio.clip.commom.beans.ButtonViewProvider;

class ItemButtonFactory implements ButtonViewProvider {
	final SDCardFiles owner;

	ItemButtonFactory(SDCardFiles owner) {
		this.owner = owner;
	}

	@Override
	public View createButtonView() {
		
		return owner.createItemButton();
	}
}
