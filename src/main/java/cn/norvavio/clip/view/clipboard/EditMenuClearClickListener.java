/*
 * Closes the edit menu first, then clears the clipboard through the content.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class EditMenuClearClickListener implements View.OnClickListener {

	final SystemClipContent content;

	EditMenuClearClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.editMenuPopup.dismiss();
		content.clearClipboard();
	}
}
