/*
 * Auto-focus callback: when a focus run ends, the waiting handler gets its message 1.5 s later,
 * so the camera keeps refocusing while a scan is running.
 */
package cn.norvavio.clip.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;

final class FocusCallback implements Camera.AutoFocusCallback {
    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    private Handler handler;
    private int message;

    synchronized void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTOFOCUS_INTERVAL_MS);
            handler = null;
        }
    }
}
