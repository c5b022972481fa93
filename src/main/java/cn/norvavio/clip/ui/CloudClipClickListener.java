/*
 * Click handler that makes CloudClipMain download its current view content.
 */
package cn.norvavio.clip.ui;

import android.view.View;

class CloudClipClickListener implements View.OnClickListener {

	final CloudClipMain owner;

	CloudClipClickListener(CloudClipMain owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.downloadViewContent();
	}
}
