/*
 * Share item of the "more" menu: closes the menu, then shares the clip text.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class ShareMenuClickListener implements View.OnClickListener {

	final SystemClipContent content;

	ShareMenuClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.dismissEditMenu();
		content.shareText();
	}
}
