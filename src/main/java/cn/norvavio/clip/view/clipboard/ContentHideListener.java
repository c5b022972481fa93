/*
 * Send-file item of the "more" menu: closes the menu, then opens the file browser.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class ContentHideListener implements View.OnClickListener {

	final SystemClipContent content;

	ContentHideListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.dismissEditMenu();
		content.openFileSelector();
	}
}
