/*
 * The clipboard monitor: each change of the system clipboard becomes a local clip (the panel
 * hears it through the clip service) and, when notifications are on, a notification. A change
 * marked by ignoreNextClip is skipped once.
 */
package cn.norvavio.clip.clipboard;

import android.content.ClipboardManager;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.service.ClipNotifier;

class ClipChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {

	final ClipboardManager clipboard;

	ClipChangeListener(ClipboardManager clipboard) {
		this.clipboard = clipboard;
	}

	@Override
	public void onPrimaryClipChanged() {
		if (SystemClipSource.ignoreNext) {
			SystemClipSource.ignoreNext = false;
			return;
		}
		CharSequence text = clipboard.getText();
		if (text != null && SystemClipSource.takeClip(text.toString())) {
			ClipApp app = ClipApp.getInstance();
			if (app.getSettings().isNotification()) {
				ClipNotifier.notifyClipText(text.toString(), false, true, app);
			}
		}
	}
}
