/*
 * A link in the clip text opens in a browser, so the floating form is hidden first.
 */
package cn.norvavio.clip.view.clipboard;

import cn.norvavio.clip.commom.beans.LinkClickListener;

class ContentLinkClickListener implements LinkClickListener {

	final SystemClipContent content;

	ContentLinkClickListener(SystemClipContent c) {
		content = c;
	}

	@Override
	public void onLinkClick() {
		content.rootWindow.hideForm();
	}
}
