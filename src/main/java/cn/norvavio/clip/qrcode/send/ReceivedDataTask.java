/*
 * Shows a synced item on the main page from the UI thread. When the remote side was connected, it
 * also posts a notification with the remaining count captured in onItemSynced.
 */
package cn.norvavio.clip.qrcode.send;

import android.app.Notification;

import cn.norvavio.clip.R;
import cn.norvavio.clip.service.ClipNotifier;
import cn.norvavio.clipsdk.CloudItem;

class ReceivedDataTask implements Runnable {
	final SendPresenter presenter;
	final CloudItem payload;
	final boolean remote;
	final int count;

	ReceivedDataTask(SendPresenter presenter, CloudItem payload,
			boolean remote, int count) {
		this.presenter = presenter;
		this.payload = payload;
		this.remote = remote;
		this.count = count;
	}

	@Override
	public void run() {
		presenter.mainController.showItem(payload);
		// The count, read when the item synced, fills receive_remaining_count.
		if (remote) {
			ClipNotifier.showClipNotification(
					String.format(presenter.getContext().getString(R.string.receive_remaining_count), count),
					null,
					null,
					presenter.getContext(), Notification.FLAG_AUTO_CANCEL);
		}
	}
}
