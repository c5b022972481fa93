/*
 * Forwards the transfer callbacks of one ClipServiceClient upload or download to that client's
 * ClipEventListeners and keeps the client's transferProgress current. Progress is dropped after
 * cancel, or when reported from a thread other than the client's ownerThreadId. With the
 * isUpload flag false, completion stores the local path on the item and persists it.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.device.listener.UploadListener;
import cn.norvavio.language.reflect.ReflectiveLogger;

class ClipTransferListener implements UploadListener
{
    final ClipServiceClient client;

    boolean cancelled;

    CloudItem clip;

    boolean isUpload;

    public ClipTransferListener(ClipServiceClient cp, CloudItem clip, boolean isUpload)
    {
        this.client = cp;
        this.clip = clip;
        this.isUpload = isUpload;
        ReflectiveLogger.log("clip", "new FileTransferListenr " + clip.getPath());
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onProgress(int progressPercent)
    {
        // Either a cancel or a foreign thread drops the update, including the stored progress
        // value.
        if (this.cancelled)
            return;
        if (Thread.currentThread().getId() != this.client.ownerThreadId)
            return;
        ReflectiveLogger.log("clip", "transferred" + this.clip.getPath());
        this.client.transferProgress = progressPercent;
        for (int i = 0; i < this.client.clipListeners.size(); ++i)
            ((ClipEventListener)this.client.clipListeners.get(i)).onTransferProgress(progressPercent, this.clip, this.isUpload);
    }

    @Override
    public void onError(String path)
    {
        ReflectiveLogger.log("clip", "completed" + this.clip.getPath());
        if (!this.isUpload)
        {
            // downloadItem creates this listener with false, so the received file's path is stored
            // on the item and the record is flushed to the cache. DOWNLAOD_DOC_SUCCESS then goes
            // out through notifyEvent, which applies its own thread and cancel checks.
            this.clip.putExtra("file_local_path", path);
            this.clip.setType("file_local_path");
            this.client.clipCache.flushRecord(this.clip.getId());
            this.client.notifyEvent(ClipStatus.DOWNLAOD_DOC_SUCCESS, this.clip);
        }
    }

    public void cancel()
    {
        this.client.transferProgress = 0;
        this.cancelled = true;
        ReflectiveLogger.log("clip", "cancel" + this.clip.getPath());
    }

    @Override
    public boolean isCancelled(String path)
    {
        return this.cancelled;
    }

    public void notifyCancel()
    {
        this.client.transferProgress = 0;
        // CANCEL_SUCCESS is sent only while the client is still running, so
        // ClipServiceClient.cancelTransfer calls this before it clears running.
        if (this.client.running)
            for (int i = 0; i < this.client.clipListeners.size(); ++i)
                ((ClipEventListener)this.client.clipListeners.get(i)).onStatusChanged(ClipStatus.CANCEL_SUCCESS, this.clip);
    }

    @Override
    public void onFinish()
    {
        this.client.transferProgress = 0;
    }
}
