/*
 * Relays the transfer callbacks of one QrClipService push or download to that service's
 * ClipEventListeners. Progress is dropped after cancel or when it comes from a thread other than
 * the owner's. With isUpload false it writes the received file path onto the item and reports
 * success. cancel only sets the flag; notifyCancel sends the cancel event.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.device.listener.UploadListener;
import cn.norvavio.language.reflect.ReflectiveLogger;

class QrTransferListener implements UploadListener
{
    final QrClipService owner;

    boolean cancelled;

    CloudItem clip;

    boolean isUpload;

    public QrTransferListener(QrClipService cp, CloudItem clip, boolean isUpload)
    {
        this.owner = cp;
        this.clip = clip;
        this.isUpload = isUpload;
        ReflectiveLogger.log(QrClipService.logTag, "new FileTransferListenr " + clip.getPath());
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onProgress(int progressPercent)
    {
        if (this.cancelled)
            return;
        // Progress is relayed to listeners only; it is not stored on the owner.
        if (Thread.currentThread().getId() != this.owner.ownerThreadId)
            return;
        ReflectiveLogger.log(QrClipService.logTag, "transferred " + this.clip.getTitle() + " " + progressPercent);
        for (int i = 0; i < this.owner.listeners.size(); ++i)
            ((ClipEventListener)this.owner.listeners.get(i)).onTransferProgress(progressPercent, this.clip, this.isUpload);
    }

    @Override
    public void onError(String path)
    {
        ReflectiveLogger.log(QrClipService.logTag, "completed" + path);
        // downloadFile creates this listener with false, so the received file's path is written
        // into the item's extras and type. DOWNLAOD_DOC_SUCCESS then goes through
        // notifyListenersIfActive with its cancel and thread checks; nothing is persisted.
        if (!this.isUpload)
        {
            this.clip.putExtra("file_local_path", path);
            this.clip.setType("file_local_path");
            this.owner.notifyListenersIfActive(ClipStatus.DOWNLAOD_DOC_SUCCESS, this.clip);
        }
    }

    public void cancel()
    {
        this.cancelled = true;
        ReflectiveLogger.log(QrClipService.logTag, "cancel" + this.clip.getPath());
    }

    @Override
    public boolean isCancelled(String path)
    {
        return this.cancelled;
    }

    public void notifyCancel()
    {
        // CANCEL_SUCCESS is reported only while the owner still marks a transfer as in progress.
        if (this.owner.transferring)
            for (int i = 0; i < this.owner.listeners.size(); ++i)
                ((ClipEventListener)this.owner.listeners.get(i)).onStatusChanged(ClipStatus.CANCEL_SUCCESS, this.clip);
    }

    @Override
    public void onFinish()
    {
    }
}
