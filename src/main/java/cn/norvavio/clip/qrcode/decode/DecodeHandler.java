/*
 * Lives on the DecodeThread's Looper. A decode message carries one preview frame, which is read
 * with zxing using the hints DecodeThread built; the result handler then gets decode_succeeded
 * with the Result and the frame as a bitmap, or decode_failed. quit stops the thread's Looper.
 */
package cn.norvavio.clip.qrcode.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.norvavio.clip.R;
import cn.norvavio.clip.qrcode.camera.CameraManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final MultiFormatReader multiFormatReader;
    private final Handler resultHandler;

    DecodeHandler(Hashtable hints, Handler resultHandler) {
        super(Looper.myLooper());
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.resultHandler = resultHandler;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = null;
        if (data != null && width > 0 && height > 0 && data.length >= width * height) {
            source = CameraManager.get().buildLuminanceSource(data, width, height);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // No code in this frame; the next one is asked for.
            } finally {
                multiFormatReader.reset();
            }
        }

        if (rawResult != null) {
            Message message = Message.obtain(resultHandler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable(BARCODE_BITMAP, toBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
        }
    }

    /**
     * A greyscale picture of the decoded frame at half size, which the scan view shows frozen.
     */
    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
