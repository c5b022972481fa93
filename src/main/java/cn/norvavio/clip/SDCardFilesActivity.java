/*
 * Lets the user pick a file from an SDCardFiles browser and send it. Without the SEND_BY_DIALOG
 * flag the file goes to ShareHelper. With the flag, the file is size-checked, a transfer dialog is
 * shown, and pushFile runs on a worker thread against the QrClipService session opened in
 * setupListeners. Session callbacks arrive off the UI thread and are moved back with runOnUiThread
 * through small Runnable classes that call the package-private methods here. Listeners are added
 * in onResume and removed in onPause only in dialog mode, and releaseSession closes the shared
 * pushSession and sets it to null.
 */
package cn.norvavio.clip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.norvavio.util.Logger;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.ClipDialog;
import cn.norvavio.clip.commom.beans.FileEntry;
import cn.norvavio.clip.commom.beans.ItemButtonListener;
import cn.norvavio.clip.commom.beans.LoadingDialog;
import cn.norvavio.clip.qrcode.QRCodeActivity;
import cn.norvavio.clip.qrcode.QRCodeDialogs;
import cn.norvavio.clip.service.ShareHelper;
import cn.norvavio.clip.view.filelist.ImagePicker;
import cn.norvavio.clip.view.filelist.OnCloseListener;
import cn.norvavio.clip.view.filelist.PathCallback;
import cn.norvavio.clip.view.filelist.SDCardFiles;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemUtils;
import cn.norvavio.clipsdk.CloudSyncListener;
import cn.norvavio.clip.store.ClipEventListener;
import cn.norvavio.clip.store.ClipStatus;
import cn.norvavio.clip.store.QrClipService;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.subscription.model.Notification;

import java.io.File;

public class SDCardFilesActivity extends ActivityController implements ItemButtonListener, OnCloseListener,
        PathCallback, ClipEventListener, CloudSyncListener {

    private SDCardFiles fileList;
    private static final String TAG = null;
    /**
     * Created anew for each send by showTransferDialog; its progress bar is driven by
     * updateProgress.
     */
    private ClipDialog transferDialog;
    /**
     * Built lazily on first use by showQrCode and reused afterwards.
     */
    private LoadingDialog qrDialog;

    /**
     * Shows a long toast with the given string resource; checkFileSize uses it to report size
     * rejections.
     */
    private void showLongToast(int resId) {
        Toast toast = Toast.makeText(this, resId, Toast.LENGTH_LONG);
        toast.show();
    }

    // Package-private so that ProgressUpdateRunnable can update the progress bar
    void updateProgress(int progress) {
        // Does nothing when no transfer dialog exists yet, so progress callbacks that arrive
        // before any send are ignored.
        if (transferDialog != null) {
            ProgressBar pb = (ProgressBar) transferDialog.getContentView().findViewById(R.id.transfer_progress);
            pb.setProgress(progress);
        }
    }

    /**
     * Runs on the UI thread via PushStatusRunnable. PUSH_OK closes the dialog only when the clip
     * is a file. Either failure closes it, then shows the quota-limit dialog for
     * PUSH_NUM_LIMITED or the retry dialog otherwise.
     */
    final void handlePushResult(final ClipStatus action, CloudItem clip) {
        switch (action) {
            case PUSH_OK:
                if (clip.isFile()) {
                    dismissTransferDialog();
                }
                break;
            case PUSH_FAILED:
            case PUSH_NUM_LIMITED:
                dismissTransferDialog();
                if (ClipStatus.PUSH_NUM_LIMITED == action) {
                    showLimitDialog();
                }else {
                    showRetryDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showQrCode(final int quota) {
        if (null == qrDialog) {
            qrDialog = QRCodeDialogs.createSentNotification(this, quota);
        }
        // If the dialog is already visible it is left untouched, and the new quota is not applied.
        if (qrDialog.isShowing()) {
            return;
        }
        QRCodeDialogs.updateSentNotification(this, qrDialog, quota);
        qrDialog.show();
    }

    private void sendFile(String path) {
        // Outside dialog mode the file goes straight to ShareHelper.shareFile, with no size check,
        // transfer dialog or push session involved.
        if (getIntent() == null || !isSendByDialog()) {
            ShareHelper.getInstance().shareFile(this, path, true, false);
            return;
        }
        if (!checkFileSize(path))
            return;

        showTransferDialog(path);
        pushFileInBackground(path);
    }

    private boolean checkFileSize(String path) {
        File file = new File(path);
        // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; a file of exactly that size passes. A
        // missing file has length 0 and is therefore reported as empty.
        if (file.length() > 1024 * 1024 * 5) {
            showLongToast(R.string.fill_too_large);
            return false;
        }
        if (file.length() == 0) {
            showLongToast(R.string.empty_file);
            return false;
        }

        return true;
    }

    private void showTransferDialog(String path) {
        transferDialog = QRCodeDialogs.createFileTransferDialog(this, path);
        // Cancelling the dialog stops the running push through SendCancelListener.
        transferDialog.setOnCancelListener(new SendCancelListener(this));
        transferDialog.show();
    }

    private boolean isFileTooLarge(String path) {
        File file = new File(path);
        // Missing files count as not too large, so they still reach sendFile; in dialog mode
        // checkFileSize then rejects them as empty.
        return (file != null && file.exists()) ? (file.length() > (1024 * 1024 * 5)) : false;
    }

    final void pushFile(String path) {
        File file = new File(path);
        // Runs on the LoadFileRunnable thread. It does nothing if the file has vanished or the
        // session was already released.
        if (file == null || !file.exists() || pushSession == null)
            return;
        CloudItem clip = CloudItemUtils.createFileItem(path);
        pushSession.push(clip);
    }

    private boolean isSendByDialog() {
        // A missing flag, or any value other than SEND_BY_DIALOG, means the file is not sent by
        // dialog.
        return getIntent().getStringExtra("flag") != null
                && getIntent().getStringExtra("flag").equals("SEND_BY_DIALOG");
    }

    private void setupListeners() {
        fileList.setOnFileClickListener(this);
        fileList.setOnCloseListener(this);
        fileList.setOnFileItemButtonClickListener(this);
        // With no ids fetchClip opens no session: it hands back the QR session already open, or
        // null, whether or not the screen is in dialog mode.
        pushSession = CloudConnection.getInstance().getClipService().fetchClip(null, null);
    }

    /**
     * Shared with RetryPushRunnable and set to null by releaseSession, so each user here
     * checks it for null first.
     */
    QrClipService pushSession;

    final void stopPush() {
        if (pushSession != null) {
            pushSession.cancel();
        }
    }

    final void dismissTransferDialog() {
        if (transferDialog != null && transferDialog.isShowing()) {
            transferDialog.dismiss();
            // Resets the bar to 0. The dialog object is kept, so later progress callbacks still
            // update the hidden bar.
            updateProgress(0);
        }
    }

    private void showFileTooLargeToast() {
        Toast toast = Toast.makeText(this, R.string.fill_too_large, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    final void dismissQrDialog() {
        if (qrDialog != null && qrDialog.isShowing()) {
            qrDialog.dismiss();
        }
    }

    /**
     * Reached from the send-failed dialog's button. If the last clip is a file, the
     * transfer dialog is shown again for its local path before the retry starts.
     */
    final void retryUpload() {
        if (pushSession != null) {
            CloudItem lastClip = pushSession.getLastClip();
            if (lastClip != null && lastClip.isFile()) {
                showTransferDialog(lastClip.getExtra("file_local_path"));
            }
        }
        // retryPush runs on a new thread, off the UI thread.
        new Thread(new RetryPushRunnable(this)).start();
    }

    final void showDisconnectDialog() {
        Dialog dialog = QRCodeDialogs.createDisconnectDialog(this, new ShowDisconnectConfirmListener(this));
        // Back-key cancellation is blocked, so the cancel listener runs only if the dialog is
        // cancelled in code.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new CancelToCloudListener(this));
        dialog.show();
    }

    final void openQrCode() {
        ClipApp.getInstance().launchActivity(this, QRCodeActivity.class);
    }

    public void showRetryDialog() {
        QRCodeDialogs.createSendFailedDialog(this, new UploadClickListener(this)).show();
    }

    /**
     * Shows the quota dialog and posts DismissQrRunnable on the file list to hide it after ms
     * milliseconds; UploadDoneRunnable passes 2000, which is two seconds.
     */
    public void showProgressAndHide(int quota, int ms) {
        showQrCode(quota);
        fileList.postDelayed(new DismissQrRunnable(this), ms);
    }

    @Override
    public void onItemSynced(CloudItem clip) {
    }

    @Override
    public void onTransferProgress(int progress, CloudItem clip, boolean finished) {
        // The upload percentage is logged, then handed to the transfer dialog's progress bar on
        // the UI thread.
        Logger.info(TAG, String.format("Uploaded: %d%%", progress));
        runOnUiThread(new ProgressUpdateRunnable(this, progress));
    }

    @Override
    public void onSyncDone() {
    }

    @Override
    public void onItemButtonClick(View v, FileEntry entry) {
        if (null == entry || entry.getPath() == null) {
            return;
        }
        // In both modes, files over the limit are rejected here with a short centred toast before
        // sendFile is reached.
        if (isFileTooLarge(entry.getPath())) {
            showFileTooLargeToast();
        } else
            sendFile(entry.getPath());
    }

    @Override
    public void onPathSelected(String path) {

    }

    @Override
    public void onClose(boolean toHome) {
        finish();
    }

    public void showLimitDialog() {
        QRCodeDialogs.createSendLimitDialog(this, new PayClickListener(this)).show();
    }

    public void pushFileInBackground(final String path) {
        // Keeps pushFile off the UI thread; the outcome arrives later through onStatusChanged and
        // onFileUploaded.
        new Thread(new LoadFileRunnable(this, path)).start();
    }

    @Override
    public void onStatusChanged(ClipStatus status, CloudItem clip) {
        // Status callbacks come from the session, so they are moved onto the UI thread before any
        // dialog is touched.
        runOnUiThread(new PushStatusRunnable(this, status, clip));
    }

    public void registerListeners() {
        // Subscribes to both clip and status events. onPause balances this with
        // unregisterListeners in dialog mode.
        if (pushSession != null) {
            pushSession.addClipListener(this);
            pushSession.addStatusListener(this);
        }
    }

    public void unregisterListeners() {
        if (pushSession != null) {
            pushSession.removeClipListener(this);
            pushSession.removeStatusListener(this);
        }
    }

    public void releaseSession() {
        if (pushSession != null) {
            // Once this runs, pushFile, stopPush, retryUpload and RetryPushRunnable all see
            // null and do nothing.
            pushSession.close();
            pushSession = null;
        }
    }

    @Override
    public void onFileUploaded(QuotaInfo quota, CloudItem clip) {
        runOnUiThread(new UploadDoneRunnable(this, quota));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 returns a picked content Uri, which is copied to a temp file. Request
        // code 2 means a photo was captured to ImagePicker's last path. In both cases the file is
        // sent and this screen then finishes; a null path returns early without finishing.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String tempPath = ImagePicker.saveUriToTempFile(data.getData(), this);
                    if (tempPath == null) {
                        return;
                    }
                    sendFile(tempPath);
                    finish();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    String capturedFilePath = ImagePicker.getLastCapturedPath();
                    if (capturedFilePath == null) {
                        return;
                    }
                    sendFile(capturedFilePath);
                    finish();
                }
                break;
            default:;
        }
    }

    @Override
    public void onBackPressed() {
        // The file list handles the back key first; the activity closes only when the list
        // declines it.
        if (!fileList.handleBackKey()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileList = new SDCardFiles(this);
        setContentView(fileList);
        // setupListeners registers on fileList, so it must follow the creation of the list.
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // The file list stops hearing storage changes once its screen is gone.
        ClipApp.getInstance().removeStorageListener(fileList);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isSendByDialog())
            unregisterListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera and photo entries are hidden in dialog mode.
        fileList.setShowCamera(!isSendByDialog());
        fileList.setShowPhotos(!isSendByDialog());
        fileList.refresh();
        if (isSendByDialog())
            registerListeners();
    }

    @Override
    public void onSyncResult(Notification result) {
        // Results without headers are ignored. MobileConnected equal to true is only logged and
        // ends handling. PeerDisconnected or Kicked equal to true shows the disconnect dialog on
        // the UI thread.
        if(result.getHeaders() != null) {
            Logger.info(TAG, "pulled: " + result.getHeaders());
            String peerDisconnected = (String) result.getHeaders().get("PeerDisconnected");
            String kicked = (String) result.getHeaders().get("Kicked");
            if("true".equals(QrClipService.getMapValue(result.getHeaders(), "MobileConnected"))) {
                Logger.info(TAG, "MobilePanel: MobileConnected " + QrClipService.getMapValue(result.getHeaders(), "PeerDeviceId"));
                return;
            }
            if((peerDisconnected != null && peerDisconnected.equals("true")) || (kicked != null && kicked.equals("true"))) {
                Logger.info(TAG, "MobilePanel: PeerDisconnected " + QrClipService.getMapValue(result.getHeaders(), "PeerDeviceId"));
                runOnUiThread(new ShowDisconnectRunnable(this));
            }
        }
    }
}
