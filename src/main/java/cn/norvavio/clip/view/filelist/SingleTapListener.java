/*
 * Single-tap handler that toggles an entry's checked state in the owner's list, then refreshes the
 * list so the change is drawn.
 */
package cn.norvavio.clip.view.filelist;

import cn.norvavio.clip.commom.beans.FileEntry;
import cn.norvavio.clip.commom.beans.TapListener;

class SingleTapListener implements TapListener {
	
	final SDCardFiles owner;

	SingleTapListener(SDCardFiles owner) {
		this.owner = owner;
	}


	@Override
	public void onFileItem(FileEntry fileItem) {
		
		owner.fileListView.toggleChecked(fileItem);
		owner.refreshList();
	}

}
