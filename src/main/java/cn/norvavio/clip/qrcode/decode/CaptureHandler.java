/*
 * Runs the scan loop on the UI thread for a QRCodeJoinView. It starts the DecodeThread and the
 * camera preview, then asks for one frame at a time: a failed decode asks for the next frame, a
 * decoded code goes to the view with its frozen frame and stops the loop until restart_preview,
 * which also clears the frozen frame. Auto focus repeats while the preview runs. quit stops the
 * preview and the decode thread.
 */
package cn.norvavio.clip.qrcode.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.norvavio.clip.R;
import cn.norvavio.clip.qrcode.camera.CameraManager;
import cn.norvavio.clip.qrcode.view.QRCodeJoinView;

import com.google.zxing.Result;

import java.util.Vector;

public final class CaptureHandler extends Handler {

    private final QRCodeJoinView joinView;
    private final DecodeThread decodeThread;
    private DecodeState state;

    public CaptureHandler(QRCodeJoinView joinView, Vector decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.joinView = joinView;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet,
                new NoOpResultPointCallback(this));
        decodeThread.start();
        state = DecodeState.SUCCESS;

        // Start ourselves capturing previews and decoding.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.auto_focus:
                // Focus again only while frames are still being decoded.
                if (state == DecodeState.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                }
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                state = DecodeState.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null
                        : (Bitmap) bundle.getParcelable(DecodeHandler.BARCODE_BITMAP);
                joinView.handleDecodeResult((Result) message.obj, barcode);
                break;
            case R.id.decode_failed:
                // Keep decoding: ask for the next frame.
                state = DecodeState.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
        }
    }

    public void quit() {
        state = DecodeState.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // The decode thread ends on its own once its Looper has quit.
        }

        // Drop results that arrived while quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.auto_focus);
    }

    private void restartPreviewAndDecode() {
        if (state == DecodeState.SUCCESS) {
            state = DecodeState.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            joinView.clearPreview();
        }
    }
}
