/*
 * Hosts the scanning screen: a camera preview surface, a frozen-frame preview, a button back to a
 * connected session, and an error panel with a retry button. Once the window is visible and the
 * surface exists, it opens the camera through CameraManager and creates a CaptureHandler. A
 * decoded result freezes the preview, shows a loading dialog and starts QueryTask on a new thread.
 * That thread calls queryQrCode, which posts error texts to the UI thread, and QueryTask then
 * posts a task that hides the dialog and reports through ScanFinishedListener. A retry, from the
 * button or from a dialog cancel, sends a restart message to the handler and hides the error
 * panel.
 */
package cn.norvavio.clip.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.util.Logger;
import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.commom.beans.LoadingDialog;
import cn.norvavio.clip.qrcode.camera.CameraManager;
import cn.norvavio.clip.qrcode.decode.CaptureHandler;
import cn.norvavio.clip.util.AnalyticsTracker;
import cn.norvavio.clip.util.DisplayUtil;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.clip.store.QrClipService;
import cn.norvavio.error.WrappedApiException;

import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class QRCodeJoinView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener {
    private QRCodePreview previewView;
    private TextView enterSendButton;

    private Button againButton;
    private LinearLayout invalidBottomLayout;

    private CaptureHandler captureHandler;

    /**
     * True between surfaceCreated and surfaceDestroyed; it tells initSurfaceHolder whether to
     * start the camera now or wait for the callback.
     */
    private boolean hasSurface;
    /**
     * Assigned only null in this class and passed to the CaptureHandler constructor.
     */
    private Vector decodeFormats;
    private String characterSet;

    public QRCodeJoinView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View content = LayoutInflater.from(context).inflate(R.layout.qrcode_decode_body, null);
        addView(content);

        // CameraManager is set up for the current orientation before any openDriver call.
        boolean landscape = DisplayUtil.isLandscape(context);
        CameraManager.init(getContext(), landscape);

        previewView = (QRCodePreview) content.findViewById(R.id.qrcode_decode_view);
        enterSendButton = (TextView) content.findViewById(R.id.btn_enter_send_activity);
        invalidBottomLayout = (LinearLayout) content.findViewById(R.id.qrcode_decode_bottom_invalid);
        againButton = (Button) invalidBottomLayout.findViewById(R.id.qrcode_decode_again_invalid);
        againButton.setOnClickListener(this);

        hasSurface = false;
    }

    /**
     * If opening the driver throws an IOException or RuntimeException, no handler is created and
     * no decoding starts until the next attempt. The handler is created only once and kept until
     * stopCamera clears it.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException ioe) {
            return;
        }

        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Runs on QueryTask's background thread, so errors are shown through post. Returns null on
     * every failure: no network (network error), a null code (invalid code), an API error with
     * status 404 (invalid code), or any other status or exception (network error). The network is
     * checked first, so being offline with a null code reports a network error.
     */
    final QrClipService queryQrCode(String qrCode) {
        QrClipService qrService = null;

        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            /**
             * 网络不可用
             */
            logStatus("isUsingNetwork false");
            showNetworkError();
            return null;
        }

        if (qrCode == null) {
            logStatus("null == qrcode");
            showInvalidCode();
            return null;
        }

        try {
            qrService = requestQrService(qrCode);
            Logger.info(logTag, "qrService:" + qrService + " code:" + qrCode);

        } catch (WrappedApiException e) {
            logStatus("status:" + e.getCode() + " " + e.toString());
            // qrService keeps its initial null here because the assignment threw.
            if (404 == e.getCode()) {
                showInvalidCode();
            } else {
                showNetworkError();
            }

        } catch (Exception e) {
            logStatus("Exception:" + e.toString());
            Logger.error(logTag, "Scan Exception", e);
            showNetworkError();
            qrService = null;
        }

        return qrService;
    }

    /**
     * Asks the cloud clip service for the session matching this code, passing the user id obtained
     * through ClipApp.
     */
    private QrClipService requestQrService(String qrCode) {
        return CloudConnection.getInstance().getClipService()
                .fetchClip(qrCode, ClipApp.getInstance().getSettings().getDeviceId());
    }

    private static final String logTag = null;

    // No-op.
    private void logStatus(String message) {
    }

    /**
     * Runs whenever the window becomes visible, from onWindowVisibilityChanged.
     */
    private void initSurfaceHolder() {

        SurfaceView surfaceView = (SurfaceView) (findViewById(R.id.preview_view));
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The surface still exists, so surfaceCreated() won't be called;
            // init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // The push-buffer type is required for camera preview surfaces on older Android
            // versions and is ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

    }

    /**
     * Quitting and nulling the handler makes the next initCamera build a fresh one; the driver is
     * closed only after the handler has stopped.
     */
    private void stopCamera() {
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }

        CameraManager.get().closeDriver();
    }

    LoadingDialog loadingDialog;

    /**
     * The dialog is created once and reused; the isShowing check keeps repeated calls from showing
     * it twice.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), R.string.qrcode_connecting);

            loadingDialog.setCancelable(false);
            loadingDialog.setOnCancelListener(new CancelListener(this));
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Called from posted tasks on the UI thread; it does nothing if the dialog was never created
     * or is already hidden.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * A null or empty text leaves the button's current label; otherwise the peer device id fills
     * the format string resource.
     */
    private void showBackText(String text) {
        if (text != null && text.length() > 0) {
            text = String.format(getContext().getString(R.string.qrcode_scan_back_to), text);
            enterSendButton.setText(text);
        }
    }

    /**
     * The button is visible only when an existing service reports that it is connected, while its
     * label is refreshed whenever a service exists.
     */
    private void updateEnterSendButton() {
        CloudConnection connection = CloudConnection.getInstance();

        QrClipService qrService = connection.getClipService().fetchClip(null, null);
        boolean isConnected = qrService != null && qrService.isConnected();

        enterSendButton.setVisibility(isConnected ? View.VISIBLE : View.GONE);

        if (qrService != null) {
            showBackText(qrService.getPeerDeviceId());
        }
    }

    /**
     * Posted because it is reached from the query thread and ends in setting TextViews.
     */
    private void showInvalidCode() {
        post(new ShowInvalidCodeTask(this));
    }

    /**
     * Only sets the texts; NotifyResultTask is what makes the panel visible.
     */
    void showErrorInfo(String title, String error) {
        TextView titleView = (TextView) invalidBottomLayout.findViewById(R.id.error_info_title);
        TextView errorView = (TextView) invalidBottomLayout.findViewById(R.id.error_info_text);

        titleView.setText(title);
        errorView.setText(error);
    }

    private void showNetworkError() {
        post(new ShowNetworkErrorTask(this));
    }

    public void clearPreview() {
        previewView.clearPreview();
    }

    String resultText;

    /**
     * Freezes the preview on the decoded bitmap and keeps the text in resultText, which QueryTask
     * reads and clears on failure; the query runs on a new thread so the network call stays off
     * the UI thread.
     */
    public void handleDecodeResult(Result result, Bitmap barcode) {
        previewView.showBitmap(barcode);

        resultText = result.getText();
        Logger.info("QRCode", "result:" + resultText);

        showLoading();

        new Thread(new QueryTask(this)).start();

    }

    /**
     * Always hides the back button; hidden true makes the error panel invisible, and false shows
     * it.
     */
    public void showInvalidLayout(boolean hidden) {
        enterSendButton.setVisibility(View.GONE);
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        invalidBottomLayout.setVisibility(visibility);
    }

    /**
     * The restart goes through the handler's message queue with no delay; without a handler, only
     * the error panel is hidden.
     */
    public void restartScan() {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 0L);
        }
        invalidBottomLayout.setVisibility(View.INVISIBLE);
    }

    public boolean isInvalidLayoutVisible() {
        return invalidBottomLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next visibility change waits for surfaceCreated instead of using a
        // surface that no longer exists.
        hasSurface = false;
    }

    @Override
    public void onClick(View v) {
        //此处有2种可能：触发扫描错误后点击重新扫描 OR 连接错误后点击重新扫描
        restartScan();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Becoming visible refreshes the back button and sets up the camera; any other visibility
        // releases the camera.
        if (visibility == View.VISIBLE) {
            updateEnterSendButton();
            initSurfaceHolder();
        } else {
            stopCamera();
        }
    }

    public void setOnBtnBackToSendActivityClickListener(OnClickListener listener) {
        enterSendButton.setOnClickListener(listener);
    }

    private ScanFinishedListener scanFinishedListener;

    public void setOnScanFinishedListener(ScanFinishedListener listener) {
        scanFinishedListener = listener;
    }

    /**
     * The listener is optional; a failure is also sent as an analytics click event whether or not
     * a listener is set.
     */
    void notifyScanFinished(boolean success, String qrcode) {
        if (scanFinishedListener != null) {
            scanFinishedListener.onScanFinished(success, qrcode);
        }

        if (!success) {
            AnalyticsTracker.sendClickEvent(getContext(), "qrcode_scan_failed");
        }
    }
}
