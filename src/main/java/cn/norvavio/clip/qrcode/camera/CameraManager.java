/*
 * The one camera the QR scanner uses, over android.hardware.Camera. init keeps a single manager
 * and updates its orientation; openDriver opens the back camera, picks the preview size nearest
 * the screen and shows the preview on the given surface, turned upright in portrait. Frames and
 * focus results reach the decode loop as one-shot handler messages. buildLuminanceSource hands a
 * whole preview frame to zxing, turned like the screen, so the decoded bitmap can fill the scan
 * view. closeDriver is safe to call when nothing is open.
 */
package cn.norvavio.clip.qrcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    /**
     * False in portrait: the preview is then shown turned by 90 degrees and each frame is turned
     * the same way before decoding.
     */
    private boolean landscape;
    private Camera camera;
    private boolean previewing;
    private boolean useAutoFocus;
    /**
     * Size of the frames the camera delivers, read back from the camera once it is configured.
     */
    int previewWidth;
    int previewHeight;
    private final PreviewFrameCallback previewCallback;
    private final FocusCallback autoFocusCallback;

    private CameraManager(Context context, boolean landscape) {
        this.context = context;
        this.landscape = landscape;
        previewCallback = new PreviewFrameCallback(this);
        autoFocusCallback = new FocusCallback();
    }

    /**
     * Called by every new scan view; the manager is kept, so a camera that is still open stays
     * known to closeDriver.
     */
    public static void init(Context context, boolean landscape) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext(), landscape);
        } else {
            cameraManager.landscape = landscape;
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back-facing camera");
            }
            try {
                configure();
            } catch (RuntimeException e) {
                closeDriver();
                throw e;
            }
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            closeDriver();
            throw e;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void configure() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = findPreviewSize(parameters);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        useAutoFocus = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if (useAutoFocus) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        if (!landscape) {
            camera.setDisplayOrientation(90);
        }
        Camera.Size actual = camera.getParameters().getPreviewSize();
        previewWidth = actual.width;
        previewHeight = actual.height;
    }

    /**
     * The supported size nearest the screen, both taken with their longer side as width; null
     * keeps the camera's own choice.
     */
    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(Math.max(size.width, size.height) - longSide)
                    + Math.abs(Math.min(size.width, size.height) - shortSide);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            if (useAutoFocus) {
                camera.cancelAutoFocus();
            }
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message: obj is the frame, arg1 and arg2 its
     * width and height.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The end of the next focus run reaches the handler as message; cameras without auto focus
     * send nothing.
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing && useAutoFocus) {
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // A focus run that cannot start now is asked for again on the next message.
                autoFocusCallback.setHandler(null, 0);
            }
        }
    }

    /**
     * The luminance (Y) plane of a whole preview frame; in portrait it is turned 90 degrees
     * clockwise, as the preview is on screen.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (landscape) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
    }
}
