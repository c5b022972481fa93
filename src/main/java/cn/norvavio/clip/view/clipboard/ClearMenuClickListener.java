/*
 * Clear item of the "more" menu: closes the menu, then clears the clipboard.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class ClearMenuClickListener implements View.OnClickListener {

	final SystemClipContent content;

	ClearMenuClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.dismissEditMenu();
		content.clearClipboard();
	}
}
