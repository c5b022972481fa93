/*
 * Copy messages of the history lists, shown on the list's TopBarToast: "copied ..." after a tap,
 * and the "inserted" message once another app reports that it took the clip.
 */
package cn.norvavio.clip.view.history;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.beans.TopBarToast;

class ClipInsertToast {

	/** How long each message stays, in milliseconds. */
	static final int DURATION = 2000;

	final TopBarToast toast;

	ClipInsertToast(TopBarToast t) {
		toast = t;
	}

	public void showCopiedMessage(String text) {
		if (toast != null) {
			toast.show(text, DURATION, null);
		}
	}

	public void showInsertedMessage() {
		if (toast != null) {
			toast.show(toast.getContext().getString(R.string.clip_inserted), DURATION, null);
		}
	}
}
