/*
 * Share item of the "more" menu: closes the menu, then shares the clip text.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class ContentOpenClickListener implements View.OnClickListener {

	final SystemClipContent content;

	ContentOpenClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.dismissEditMenu();
		content.shareText();
	}
}
