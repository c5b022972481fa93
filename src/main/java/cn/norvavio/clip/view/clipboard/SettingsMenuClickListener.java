/*
 * Settings item of the "more" menu: closes the menu, then opens the settings of the main screen.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

class SettingsMenuClickListener implements View.OnClickListener {

	final SystemClipContent content;

	SettingsMenuClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.dismissEditMenu();
		content.onCloudClipClicked();
	}
}
