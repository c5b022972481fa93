/*
 * Discards every possible result point reported during decoding and keeps a reference to the
 * CaptureHandler it was built with.
 */
package cn.norvavio.clip.qrcode.decode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * ResultPointCallback that ignores the reported points.
 */
class NoOpResultPointCallback implements ResultPointCallback {

    final CaptureHandler owner;

    NoOpResultPointCallback(CaptureHandler owner) {
        this.owner = owner;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }

}
