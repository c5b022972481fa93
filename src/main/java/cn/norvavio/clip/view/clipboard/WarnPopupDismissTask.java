/*
 * Dismisses the content's warning popup if it exists and is showing, and otherwise does nothing.
 */
package cn.norvavio.clip.view.clipboard;

final class WarnPopupDismissTask implements Runnable {
	final SystemClipContent content;

	WarnPopupDismissTask(SystemClipContent c) {
		content = c;
	}

	@Override
	public void run() {
		if (content.warnPopup != null && content.warnPopup.isShowing()) {
			content.warnPopup.dismiss();
		}
	}
}
