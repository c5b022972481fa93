/*
 * Send-file item of the "more" menu: closes the menu, then opens the file browser.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class SendFileMenuClickListener implements View.OnClickListener {

	final SystemClipContent content;

	SendFileMenuClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.dismissEditMenu();
		content.openFileSelector();
	}
}
