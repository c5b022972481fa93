/*
 * "Get more clips" in the limit popup: closes the popup and the form, then opens the pay page.
 */
package cn.norvavio.clip.view.clipboard;

import android.view.View;

import cn.norvavio.clip.ClipApp;

class GetMoreClipsClickListener implements View.OnClickListener {

	final SystemClipContent content;

	GetMoreClipsClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onClick(View v) {
		content.limitPopup.dismiss();
		content.rootWindow.hideForm();
		ClipApp.getInstance().startPayActivity(content.context);
	}
}
