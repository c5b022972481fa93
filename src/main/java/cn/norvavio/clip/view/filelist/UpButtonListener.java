/*
 * Back-button click handler that moves one level up through SDCardFiles.goUp.
 */
package cn.norvavio.clip.view.filelist;

import android.view.View;

class UpButtonListener implements View.OnClickListener {
	final SDCardFiles owner;

	UpButtonListener(SDCardFiles owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		this.owner.goUp();
	}
}
