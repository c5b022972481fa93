package cn.norvavio.clip.qrcode;

import static cn.norvavio.clip.LocalHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.LocalHost;
import cn.norvavio.clip.R;
import cn.norvavio.clip.qrcode.camera.CameraManager;
import cn.norvavio.clip.qrcode.send.QRSendActivity;
import cn.norvavio.stubserver.ClipServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** J19: the scanner reads a QR code from the camera's frames and pairs with the device that shows it. */
@RunWith(RobolectricTestRunner.class)
public class QrPairTest {
    private ClipServer server;
    private QRCodeActivity activity;
    private ShadowCamera camera;
    private int width;
    private int height;

    @Before
    public void openTheScannerWithItsSurfaceReady() throws Exception {
        server = LocalHost.start();
        activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // The window manager shows the window, then hands over the camera surface. Robolectric leaves the
        // window's app visibility off, so its visibility is told to the views here; frames are not drawn
        // (the scan overlay invalidates itself in onDraw and would redraw without end).
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera opened = (Camera) field.get(CameraManager.get());
        camera = shadowOf(opened);
        Camera.Size size = opened.getParameters().getPreviewSize();
        width = size.width;
        height = size.height;
        assertTrue(camera.isPreviewing());
    }

    @Test
    public void anInvalidCodeShowsTheErrorThenAValidOnePairs() throws Exception {
        View errorPanel = activity.findViewById(R.id.qrcode_decode_bottom_invalid);
        streamUntil("http://example.org/not-a-clip-code", () -> errorPanel.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.qrcode_scan_invalid_code),
                ((TextView) activity.findViewById(R.id.error_info_title)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        String code = server.openQrCode("Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
        activity.findViewById(R.id.qrcode_decode_again_invalid).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, errorPanel.getVisibility());
        Intent[] next = new Intent[1];
        streamUntil(code, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(QRSendActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(server.isPhoneConnected(code));
        assertEquals(ClipApp.getInstance().getSettings().getDeviceId(), server.getPhoneDeviceId(code));
    }

    /**
     * The host's camera streams frames of the code; the app takes one whenever it asks for the next. No two frames
     * of a hand-held camera are alike, and a few codes do not read in every pose: each frame shows the code at a
     * random quarter turn.
     */
    private void streamUntil(String text, BooleanSupplier done) throws Exception {
        byte[][] frames = {frameOf(text, 0), frameOf(text, 1), frameOf(text, 2), frameOf(text, 3)};
        Random hand = new Random();
        waitFor(() -> {
            camera.invokePreviewCallback(frames[hand.nextInt(frames.length)]);
            ShadowLooper.idleMainLooper();
            return done.getAsBoolean();
        });
    }

    /** An NV21 frame whose luminance holds the QR code of the text, turned by quarter turns, black on a white field. */
    private byte[] frameOf(String text, int turns) throws Exception {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0x80);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int u = x - left;
                int v = y - top;
                boolean inside = u >= 0 && v >= 0 && u < side && v < side;
                for (int t = 0; inside && t < turns; t++) {
                    int w = u;
                    u = v;
                    v = side - 1 - w;
                }
                boolean dark = inside && matrix.get(u, v);
                frame[y * width + x] = (byte) (dark ? 0x10 : 0xF0);
            }
        }
        return frame;
    }
}
