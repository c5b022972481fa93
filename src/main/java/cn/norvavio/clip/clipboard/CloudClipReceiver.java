/*
 * Hears the clips that arrive from the cloud (registered with the clip service by syncClip). A
 * text clip becomes the current clip and goes onto the system clipboard, without the monitor
 * taking it back as a new local clip; when notifications are on, it is announced.
 */
package cn.norvavio.clip.clipboard;

import android.text.ClipboardManager;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.service.ClipNotifier;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudSyncListener;
import cn.norvavio.subscription.model.Notification;

class CloudClipReceiver implements CloudSyncListener {

	private final ClipboardManager clipboard;

	CloudClipReceiver(ClipboardManager clipboard) {
		this.clipboard = clipboard;
	}

	@Override
	public void onSyncResult(Notification notification) {
		// Only the clips themselves concern the clipboard.
	}

	@Override
	public void onItemSynced(CloudItem item) {
		String text = item.getPath();
		if (item.isFile() || text == null || text.length() == 0) {
			return;
		}
		CloudConnection.getInstance().getClipService().updateItem(item);
		if (!text.equals(String.valueOf(clipboard.getText()))) {
			SystemClipSource.ignoreNextChange();
			clipboard.setText(text);
		}
		ClipApp app = ClipApp.getInstance();
		if (app.getSettings().isNotification()) {
			ClipNotifier.notifyClipText(text, true, true, app);
		}
	}

	@Override
	public void onSyncDone() {
		// A camera clip is shown by the panel; nothing goes to the clipboard.
	}
}
