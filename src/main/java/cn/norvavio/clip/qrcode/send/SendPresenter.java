/*
 * Coordinates the send screen. Three page controllers share one SendViewGroup, and the presenter
 * owns the QrClipService session opened at construction. As the session's clip and status
 * listener, it receives callbacks and turns each into a small Runnable task that post runs on the
 * UI thread through mainView. Pushes, retries and file loading run on fresh worker Threads so they
 * don't block the UI. Most dialogs are created once on first need and reused; they are shown only
 * when not already showing, so repeated events do not stack them.
 */
package cn.norvavio.clip.qrcode.send;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.ClipDialog;
import cn.norvavio.clip.commom.beans.LoadingDialog;
import cn.norvavio.clip.qrcode.QRCodeActivity;
import cn.norvavio.clip.qrcode.QRCodeDialogs;
import cn.norvavio.clip.qrcode.send.controller.SendClipController;
import cn.norvavio.clip.qrcode.send.controller.SendMainController;
import cn.norvavio.clip.qrcode.send.controller.SendTextController;
import cn.norvavio.clip.qrcode.send.view.SendClipView;
import cn.norvavio.clip.qrcode.send.view.SendMainView;
import cn.norvavio.clip.qrcode.send.view.SendTextView;
import cn.norvavio.clip.qrcode.send.view.SendViewGroup;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemUtils;
import cn.norvavio.clipsdk.CloudSyncListener;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.clip.store.ClipEventListener;
import cn.norvavio.clip.store.ClipStatus;
import cn.norvavio.clip.store.QrClipService;
import cn.norvavio.subscription.model.Notification;
import cn.norvavio.util.Logger;

import java.io.File;

public class SendPresenter implements ClipEventListener, CloudSyncListener {
	private static final String TAG = null;
	/**
	 * Package-private because FileProgressTask and ReceivedDataTask call it directly.
	 */
	SendMainController mainController;
	private SendClipController clipController;
	private SendTextController textController;
	private Dialog limitDialog;
	private Dialog failedDialog;
	private Dialog pullLimitDialog;
	/**
	 * The login prompt created by checkLoginState.
	 */
	private Dialog loginDialog;
	private LoadingDialog sentDialog;
	private SendMainView mainView;
	private SendClipView clipView;
	private SendTextView textView;
	QRSendActivity activity;
	LoadingDialog sendingDialog;
	private ClipDialog fileDialog;

	private SendViewGroup viewGroup;

	/**
	 * Opened by createSession and set to null by releaseSession; worker tasks read it from their
	 * own threads.
	 */
	QrClipService session;
	
	public SendPresenter(SendViewGroup viewGroup, QRSendActivity activity) {
		this.activity = activity;
		this.viewGroup = viewGroup;
		this.mainView = viewGroup.getMainView();
		this.textView = viewGroup.getTextView();
		this.clipView = viewGroup.getClipView();

		this.mainController = new SendMainController(this, mainView);
		this.textController = new SendTextController(this, textView);
		this.clipController = new SendClipController(this, clipView);
		
		initialize();
	}
	
	/**
	 * Before retrying, it gives feedback on the last clip: a file item opens the transfer dialog
	 * for its "file_local_path" extra, otherwise the sending spinner shows. The retry thread is
	 * started even with no session, and SessionPullTask itself skips the null case.
	 */
	final void pull() {
		if (session != null) {
			CloudItem item = session.getLastClip();
			if (item != null) {
				
				if (item.isFile()) {
					showFileDialog(item.getExtra("file_local_path"));
				} else {
					showSendingDialog();
				}
			}
		}
		new Thread(new SessionPullTask(this)).start();
	}
	
	/**
	 * The bar is reset to 0 only when the dialog was actually showing.
	 */
	private void dismissFileDialog() {
		if (fileDialog != null && fileDialog.isShowing()) {
			fileDialog.dismiss();
			setTransferProgress(0);
		}
	}

	final void stopSession() {
		if (this.session != null) {
			this.session.cancel();
		}
	}

	final void refreshCurrentPage() {
		if (getPage() == SendContentType.main) {
			this.mainController.refresh();
		} else if (getPage() == SendContentType.text) {
			this.textController.onBackPressed();
		} else if (getPage() == SendContentType.clip) {
			this.clipController.onShow();
		}
	}

	/**
	 * The dialog is created with the first count. Later counts reach it only through
	 * updateSentNotification while it is hidden, so a call made while it is showing leaves the
	 * displayed count unchanged.
	 */
	private void showSentDialog(int count) {
		if (sentDialog == null) {
			sentDialog = QRCodeDialogs.createSentNotification(
					getContext(), count);
		}
		if (sentDialog.isShowing() == false) {
			QRCodeDialogs.updateSentNotification(getContext(),
					sentDialog, count);
			sentDialog.show();
		}
	}

	/**
	 * Each controller is told its new visibility before the view group switches pages, so exactly
	 * one controller sees VISIBLE.
	 */
	private void showPage(SendContentType page) {
		switch (page) {
		case main:
			mainController.onVisibilityChanged(View.VISIBLE);
			textController.onVisibilityChanged(View.GONE);
			clipController.onVisibilityChanged(View.GONE);
			viewGroup.showMain();
			break;
		case text:
			mainController.onVisibilityChanged(View.GONE);
			textController.onVisibilityChanged(View.VISIBLE);
			clipController.onVisibilityChanged(View.GONE);
			viewGroup.showText();
			break;
		case clip:
			mainController.onVisibilityChanged(View.GONE);
			textController.onVisibilityChanged(View.GONE);
			clipController.onVisibilityChanged(View.VISIBLE);
			viewGroup.showClip();
			break;
		}
	}

	/**
	 * No effect until showFileDialog has created a dialog; it updates the transfer_progress bar
	 * inside that dialog's content view.
	 */
	void setTransferProgress(int progress) {
		if (null != fileDialog) {
			ProgressBar pb = (ProgressBar) fileDialog.getContentView().findViewById(R.id.transfer_progress);
			pb.setProgress(progress);
		}
	}
	
	/**
	 * Reached on the UI thread through SessionEventTask. Statuses not listed here are ignored.
	 */
	final void handleEvent(ClipStatus status, CloudItem payload) {
		switch (status) {
		case PULL_NUM_LIMITED:
			showPullLimitDialog();
			break;
		case DOWNLAOD_DOC_SUCCESS:
			this.mainController.showItem(payload);
			this.mainController.showDownloadSuccess();
			break;
		case DOWNLAOD_DOC_FAILD:
			this.mainController.showItem(payload);
			this.mainController.showDownloadFailed();
			break;
		case PUSH_NUM_LIMITED:
		// Both push errors tear down the spinner and the transfer dialog before choosing which
		// error dialog to show.
		case PUSH_FAILED:
			dismissSendingDialog();
			dismissFileDialog();
			if (ClipStatus.PUSH_NUM_LIMITED == status) {
				showLimitDialog();
			} else {
				showFailedDialog();
			}
			break;
		case PUSH_OK:
			// A successful push closes the transfer dialog only when the item is a
			// file.
			if (null != payload && payload.isFile()) {
				dismissFileDialog();
			}
			break;
		}
	}
	
	/**
	 * Runs on a PayloadSender worker thread and returns null when there is no item or no
	 * connected session (see awaitConnection).
	 * The length warning is posted to the UI thread and does not stop the push: a 2,500-character
	 * path shows the toast and is still pushed, while 2,000 characters pass silently.
	 */
	QuotaInfo createPayload(CloudItem payload) {
		QuotaInfo info = null;
		QrClipService current = session;
		if (payload != null && awaitConnection()) {
			// warn about overly long text before pushing it
			if (!payload.isFile()) {
				String path = payload.getPath();
				if (path != null && path.length() > 2 * 1000) {
					showTextTooLong();
				}
			}
			info = current.push(payload);
		}
		return info;
	}

	/**
	 * Returns null, without pushing, when the file does not exist or no session is connected (see
	 * awaitConnection).
	 */
	QuotaInfo createFilePayload(String path) {
		QuotaInfo info = null;
		QrClipService current = session;
		File f = new File(path);
		if (null != f && f.exists() && awaitConnection()) {
			CloudItem item = CloudItemUtils.createFileItem(path);
			info = current.push(item);
		}
		return info;
	}

	/**
	 * Runs on a worker thread before a push. The session pushes nothing, and reports nothing,
	 * while none of its long-polls is in flight: for a moment between two polls, and for good
	 * once polling has stopped. This waits up to 10 s for the next poll; when none comes, the
	 * sending dialogs close and the disconnect dialog is shown.
	 */
	final boolean awaitConnection() {
		QrClipService current = session;
		for (int i = 0; i < 100 && current != null && !current.isConnected(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (current != null && current.isConnected()) {
			return true;
		}
		post(new SessionLostTask(this));
		return false;
	}

	final void showSessionLost() {
		dismissSendingDialog();
		dismissFileDialog();
		showCancelDialog();
	}

	private void initialize() {
		// The session must exist before the main page is shown.
		createSession();
		showMain();
	}

	/**
	 * True while the main page is shown; handleBack treats this as having nothing to close.
	 */
	private boolean isContentEmpty() {
		return viewGroup.isMainShown();
	}

	private void showTextTooLong() {
		post(new PushLimitToastRunnable(this));
	}

	private void createSession() {
		// Both arguments to openSession are passed as null.
		session = CloudConnection.getInstance().getClipService()
				.fetchClip(null, null);
	}

	final void dismissSentDialog() {
		if (sentDialog != null && sentDialog.isShowing()) {
			sentDialog.dismiss();
		}
	}

	final void showCancelDialog() {
		Dialog dialog = QRCodeDialogs.createDisconnectDialog(getContext(),
				new ConfirmClickListener(this));
		// Not cancelable, so the back key and outside touches cannot dismiss it and the user must
		// choose in it.
		dialog.setCancelable(false);
		dialog.setOnCancelListener(new CancelNavigateListener(this));
		dialog.show();
	}
	
	final void openScanner() {
		ClipApp.getInstance().launchActivity(getContext(),
				QRCodeActivity.class);
	}

	/**
	 * Maps the view group's page index 0, 1 or 2 to main, text or clip; any other index counts as
	 * main.
	 */
	public SendContentType getPage() {
		SendContentType page;
		switch (viewGroup.getCurrentPage()) {
		case 0:
			page = SendContentType.main;
			break;
		case 1:
			page = SendContentType.text;
			break;
		case 2:
			page = SendContentType.clip;
			break;
		default:
			page = SendContentType.main;
			break;
		}
		return page;
	}

	/**
	 * timeout is in milliseconds; PayloadReadyTask passes 2000, so DismissSentDialogRunnable runs about two
	 * seconds after the dialog appears.
	 */
	public void showSentDialogFor(int count, int timeout) {
		showSentDialog(count);
		mainView.postDelayed(new DismissSentDialogRunnable(this), timeout);
	}

	@Override
	public void onTransferProgress(int count, CloudItem payload, boolean syncing) {
		post(new FileProgressTask(this, count, syncing));
	}

	@Override
	public void onSyncDone() {
	}

	@Override
	public void onStatusChanged(ClipStatus status, CloudItem payload) {
		post(new SessionEventTask(this, status, payload));
	}

	@Override
	public void onItemSynced(CloudItem payload) {
		// The remaining count is read on the callback thread before posting, so the task gets a
		// snapshot; it stays 0 when the remote side is not connected.
		if (payload != null) {
			boolean remoteConnected = CloudConnection.getInstance()
					.getClipService().getClient().isLoggedIn();
			int remainingCount = 0;
			if (remoteConnected) {
				remainingCount = session.getAvailableClipCount();
			}
			post(new ReceivedDataTask(this, payload, remoteConnected,
					remainingCount));
		}
	}

	@Override
	public void onFileUploaded(QuotaInfo payload, CloudItem item) {
		post(new PayloadReadyTask(this, payload));
	}
	
		@Override
		public void onSyncResult(Notification notification) {
			if (notification.getHeaders() != null) {
				 Logger.info(TAG, "pulled: " + notification.getHeaders());
				 String connected;
				 
				 String disconnected = (String) notification.getHeaders().get("PeerDisconnected");
				 String kicked = (String) notification.getHeaders().get("Kicked");
				 
				 connected = QrClipService.getMapValue(notification.getHeaders(),"MobileConnected");
				 
				 if ("true".equals(connected)) {
					 Logger.info(TAG, "MobilePanel: MobileConnected " + QrClipService.getMapValue(notification.getHeaders(), "PeerDeviceId"));

				 } else if ((disconnected != null && disconnected.equals("true")) ||
						 (kicked != null && kicked.equals("true"))) {
					 Logger.info(TAG, "MobilePanel: PeerDisconnected " + QrClipService.getMapValue(notification.getHeaders(), "PeerDeviceId"));
					 post(new CancelDialogTask(this));
				 }

			}
		}

	/**
	 * Null runnables are dropped. View.post queues the rest on the UI thread in the order posted.
	 */
	public void post(Runnable runnable) {
		if (runnable != null) {
			mainView.post(runnable);
		}
	}

	/**
	 * SendFileRunnable does the loading on a new thread, so this returns at once.
	 */
	public void sendFile(String path) {
		new Thread(new SendFileRunnable(this, path)).start();
	}

	public void showMain() {
		showPage(SendContentType.main);
	}

	public void sendPayload(CloudItem item) {
		new Thread(new PayloadSender(this, item)).start();
	}
	
	/**
	 * Every call creates a new dialog and replaces the field, so setTransferProgress and
	 * dismissFileDialog act only on the latest one. Cancelling it stops the session.
	 */
	void showFileDialog(String path) {
		fileDialog = QRCodeDialogs.createFileTransferDialog(activity, path);
		fileDialog.setOnCancelListener(new CancelListener(this));
		fileDialog.show();
	}

	public void showText() {
		showPage(SendContentType.text);
	}

	public void showClip() {
		showPage(SendContentType.clip);
	}

	/**
	 * Returning true tells the activity that back was consumed by going back to the main page.
	 */
	public boolean handleBack() {
		boolean result;
		if (!isContentEmpty()) {
			showMain();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Called from onStart and undone in onStop; it does nothing when no session is open.
	 */
	public void registerListeners() {
		if (this.session != null) {
			this.session.addClipListener(this);
			this.session.addStatusListener(this);
		}
	}

	public void unregisterListeners() {
		if (this.session != null) {
			this.session.removeClipListener(this);
			this.session.removeStatusListener(this);
		}
	}

	public Context getContext() {
		return this.activity;
	}

	/**
	 * Shows a short no-network toast and returns false when there is no connection; callers should
	 * stop on false.
	 */
	public boolean checkNetwork() {
		boolean result = false;
		if (!NetworkUtil.isNetworkAvailable(this.activity)) {
			Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * When there is no client or it is logged out, the reused login dialog is shown each time and
	 * false is returned.
	 */
	public boolean checkLoginState() {
		boolean result = true;
		CloudClient connection = CloudConnection.getInstance().getConnection();
		if (connection == null || !connection.isLoggedIn()) {
			if (this.loginDialog == null) {
				this.loginDialog = QRCodeDialogs.createLoginDialog(
						getContext(), new ReLoginClickListener(this));
			}

			this.loginDialog.show();
			result = false;
		}

		return result;
	}

	public void finishActivity() {
		this.activity.finish();
	}

	public void showSendingDialog() {
		if (this.sendingDialog == null) {
			this.sendingDialog = new LoadingDialog(getContext(),
					R.string.qrcode_sending);
		}

		if (!this.sendingDialog.isShowing()) {
			this.sendingDialog.show();
		}
	}

	public void dismissSendingDialog() {
		if (this.sendingDialog != null && this.sendingDialog.isShowing()) {
			this.sendingDialog.dismiss();
		}
	}

	/**
	 * Nulling the field after close turns later null-checked session calls into no-ops.
	 */
	public void releaseSession() {
		if (this.session != null) {
			this.session.close();
			this.session = null;
		}
	}

	public void showFailedDialog() {
		if (this.failedDialog == null) {
			this.failedDialog = QRCodeDialogs.createSendFailedDialog(
					getContext(), new RetryClickListener(this));
		}

		if (!this.failedDialog.isShowing()) {
			this.failedDialog.show();
		}
	}

	public void showLimitDialog() {
		if (null == this.limitDialog) {
			this.limitDialog = QRCodeDialogs.createSendLimitDialog(
					getContext(), new SendLimitPayClickListener(this));
		}

		if (!this.limitDialog.isShowing()) {
			this.limitDialog.show();
		}
	}

	/**
	 * The confirm action of this dialog opens the pay activity through PullLimitPayClickListener.
	 */
	public void showPullLimitDialog() {
		if (this.pullLimitDialog == null) {
			this.pullLimitDialog = QRCodeDialogs.createReceiveLimitDialog(
					getContext(), new PullLimitPayClickListener(this));
		}

		if (!this.pullLimitDialog.isShowing()) {			
			this.pullLimitDialog.show();
		}
	}

	public QrClipService getSession() {
		return session;
	}
}
