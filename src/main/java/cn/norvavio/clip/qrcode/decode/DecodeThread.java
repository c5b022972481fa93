/*
 * Runs a Looper thread that owns the DecodeHandler. The constructor builds the decode hints. run
 * creates the handler on this thread, and getHandler makes other threads wait until that handler
 * exists. The thread must be started before getHandler is called, or the wait never ends.
 */
package cn.norvavio.clip.qrcode.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread extends Thread {

    private final Handler resultHandler;
    private final Hashtable hints;
    private Handler handler;
    /**
     * Counted down once by run after the handler is assigned, which publishes the handler to
     * threads waiting in getHandler.
     */
    private final CountDownLatch handlerLatch;

    DecodeThread(Handler resultHandler, Vector decodeFormats, String characterSet,
            ResultPointCallback resultPointCallback) {

        this.resultHandler = resultHandler;
        handlerLatch = new CountDownLatch(1);

        hints = new Hashtable(3);

        // With a null or empty list, all nine 1D formats plus QR Code and Data Matrix are tried.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector();
            decodeFormats.addAll(BarcodeFormats.ALL_1D_FORMATS);
            decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        // Hashtable rejects null values, so the character set is added only when one is given; the
        // callback put below must be non-null for the same reason.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);

        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);

    }

    Handler getHandler() {
        try {
            // Blocks until run has created the handler; an interrupt is swallowed and the current
            // field value is returned.
            handlerLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        // The Looper must be prepared before the handler is built, so that the handler binds to
        // this thread's message queue.
        Looper.prepare();
        handler = new DecodeHandler(hints, resultHandler);
        handlerLatch.countDown();
        Looper.loop();
    }

}
