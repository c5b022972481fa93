/*
 * ClipSource over the system clipboard. The monitor, the ignore mark and the cloud-clip receiver
 * are static: there is one clipboard, and ClipShareUtil makes a new instance for every call.
 */
package cn.norvavio.clip.clipboard;

import android.text.ClipboardManager;

import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemUtils;

class SystemClipSource implements ClipSource {

	/** The listener registered with the clipboard; null while not listening. */
	private static ClipChangeListener monitor;
	/** Registered once with the clip service by the first syncClip. */
	private static CloudClipReceiver receiver;
	/** Set by ignoreNextClip, cleared by the change it skips. */
	static volatile boolean ignoreNext = false;

	private final ClipboardManager clipboard;

	SystemClipSource(ClipboardManager clipboard) {
		this.clipboard = clipboard;
	}

	@Override
	public void setText(String text) {
		clipboard.setText(text);
	}

	@Override
	public void syncClip() {
		synchronized (SystemClipSource.class) {
			if (receiver == null) {
				receiver = new CloudClipReceiver(clipboard);
				CloudConnection.getInstance().getClipService().addSyncListener(receiver);
			}
		}
		CharSequence text = clipboard.getText();
		takeClip(text == null ? null : text.toString());
	}

	@Override
	public void startListening() {
		synchronized (SystemClipSource.class) {
			if (monitor == null) {
				ignoreNext = false;
				monitor = new ClipChangeListener((android.content.ClipboardManager) clipboard);
				monitor.clipboard.addPrimaryClipChangedListener(monitor);
			}
		}
	}

	@Override
	public void stopListening() {
		synchronized (SystemClipSource.class) {
			if (monitor != null) {
				monitor.clipboard.removePrimaryClipChangedListener(monitor);
				monitor = null;
			}
		}
	}

	@Override
	public void ignoreNextClip() {
		ignoreNextChange();
	}

	/** Skips the next change, if the monitor is listening at all. */
	static void ignoreNextChange() {
		ignoreNext = monitor != null;
	}

	/**
	 * Makes the text the current clip, as a new local clip, unless it is empty or already the
	 * current clip. Returns whether a clip was made.
	 */
	static boolean takeClip(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		CloudClipService service = CloudConnection.getInstance().getClipService();
		CloudItem current = service.getCurrentItem();
		if (current != null && text.equals(current.getPath())) {
			return false;
		}
		CloudItemUtils.sendText(text, null, service);
		return true;
	}
}
