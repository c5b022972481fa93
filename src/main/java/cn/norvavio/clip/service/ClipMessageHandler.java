/*
 * Runs the service's window and send work on its looper thread, keyed by message code. To send a
 * clip it copies text clips to the system clipboard, calling ignoreNextClip first. It then either
 * shows the clip in the float window or pushes it to the cloud on a worker thread.
 */
package cn.norvavio.clip.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clipsdk.CloudItem;

public class ClipMessageHandler extends Handler {
    KingsoftClipService service;

    public ClipMessageHandler (KingsoftClipService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                // Refreshes the clip list in the float panel; queued after a successful download
                // while the window is open.
                service.getFloatWindow().panel.historyForm.localList.refresh();
                break;

            case 1:
                String clipId = msg.obj.toString();
                // An unknown id gives null, which sendClipItem returns on without doing anything.
                CloudItem clipItem = CloudConnection.getInstance().getClipService().getItem(clipId);
                sendClipItem(clipItem);
                break;

            case 2:
                service.updateFloatWindow();
                break;
            case 3:
                // Toggling and then hiding leaves the window hidden whatever its earlier state.
                service.updateFloatWindow();
                service.hideFloatWindow();
                break;
        }
    }

    private void showPushLimitToast() {
        service.showToast(service, R.string.clip_push_too_much);
    }

    private void sendClipItem(CloudItem clip) {
        Log.e("clip", "sendClip");
        if (clip ==null) return;

        if (!clip.isFile()) {
            // The window is told to ignore the next clip before the clipboard is written.
            service.getFloatWindow().ignoreNextClip();
            ClipShareUtil.getClipboardHelper(service).setText(clip.getPath());
        }

        // An open window, or any file clip, is shown and selected in the panel instead of being
        // pushed.
        if (service.getFloatWindow().isOpened() || clip.isFile()) {
            service.updateFloatWindow();
            service.getFloatWindow().panel.selectClip(clip, false);
            Log.e("clip", "change2System");
        } else {
            // Reached only for text clips with the window closed.
            service.showToast(service, R.string.clip_push_sending);
            if (clip == null || clip.isFile()) {

            } else {
                String text = clip.getPath();
                // Text over 2000 characters adds a push-limit toast, but the send still starts.
                if (text != null && text.length() > 2000) {
                    showPushLimitToast();
                }
            }
            // The network work runs on a new thread so the handler thread is not blocked.
            new Thread(new ClipSendTask(this, clip)).start();
        }
    }
}
