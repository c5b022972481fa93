/*
 * Click handler of the right-hand user button: shows the clips-left popup, like the user button.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class UserRightClickListener implements View.OnClickListener {

	final CloudClipMain owner;

	UserRightClickListener(CloudClipMain owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.refreshClipsInfo();
	}
}
