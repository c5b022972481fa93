/*
 * One-shot preview callback: the frame asked for by requestPreviewFrame goes to the waiting
 * handler with the preview size, and the handler is forgotten until the next request.
 */
package cn.norvavio.clip.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;

final class PreviewFrameCallback implements Camera.PreviewCallback {
    private final CameraManager manager;
    private Handler handler;
    private int message;

    PreviewFrameCallback(CameraManager manager) {
        this.manager = manager;
    }

    synchronized void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        if (handler != null) {
            handler.obtainMessage(message, manager.previewWidth, manager.previewHeight, data)
                    .sendToTarget();
            handler = null;
        }
    }
}
