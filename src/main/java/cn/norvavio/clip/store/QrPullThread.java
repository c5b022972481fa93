/*
 * Runs a background loop that polls a QR-linked clip session for notifications and, when one names
 * a clip, fetches that clip and hands it to the session's listeners and clip manager. The loop
 * continues while shouldPull holds: the session is open, its qrCode still equals the code captured
 * at construction, and the service has sync enabled. invalidate ends the loop by overwriting the
 * captured code so that comparison fails. Failures pass through handleError, which counts them,
 * slows the loop from the 100th and stops it at the 1000th, while a delivered clip resets the
 * count.
 */
package cn.norvavio.clip.store;

import cn.norvavio.util.Logger;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.error.WrappedApiException;
import cn.norvavio.subscription.model.Notification;
import cn.norvavio.util.StringUtils;

public class QrPullThread extends Thread {
    private static final String tag = null;
    /**
     * Consecutive failures; handleError raises it and only a delivered clip sets it back to 0.
     */
    int failureCount = 0;
    /**
     * QR code captured at construction and compared with session.qrCode on every check, so a new
     * code on the session or a call to invalidate stops this thread.
     */
    private volatile String qrCode;
    private QrClipService session;
    private CloudClipService clipService;

	public QrPullThread(QrClipService session, CloudClipService clipService, String qrCode) {
        super("QRPullThread");
        this.session = session;
        this.clipService = clipService;
        this.qrCode = qrCode;
    }

    /**
     * A 401 code ends the loop at once without counting. A 402 reports PULL_NUM_LIMITED and still
     * counts as a failure. From the 100th consecutive failure each call sleeps 3 seconds before
     * the next pull. At 1000 the thread invalidates itself and skips the sleep, so the 999th
     * failure sleeps while the 1000th just stops.
     */
    private void handleError(Exception cause) {
	    try {
	        if (cause instanceof WrappedApiException) {
	            WrappedApiException wrapped = (WrappedApiException) cause;
	            if (wrapped.getCode() == 401) {
	                invalidate();
	                return;
	            }

	            if (wrapped.getCode() == 402) {
	                // Pull count limit reached
	                this.session.notifyListeners(ClipStatus.PULL_NUM_LIMITED, null);
	            }
	        }

            this.failureCount++;
            if (this.failureCount >= 1000) {
                invalidate();
                return;
            }

            if (this.failureCount >= 100) {
                Thread.sleep(3000);
            }
	    }
	    catch(InterruptedException ex) {
	        ex.printStackTrace();
	    }
    }

    /**
     * All three conditions are re-read on every call, so closing the session, replacing its qrCode
     * or sync turned off in the service stops both the outer loop and the fetch retries below.
     */
    private boolean shouldPull() {
        return !this.session.closed && this.session.qrCode.equals(this.qrCode) && this.clipService.isSyncEnabled();
    }

    /**
     * Uses the captured code instead of a separate flag: shouldPull then fails its qrCode
     * comparison, so the current iteration finishes and the loop exits.
     */
    public void invalidate() {
        this.qrCode = "invalid";
    }

    @Override
    public void run() {
        while (shouldPull()) {
            Logger.info(tag, "pull_loop");
            try {
                // Each pull sends the captured code over the session's shared connection; a null
                // result loops again without touching failureCount.
                Notification notification = this.session.apiClient.subscribe(this.qrCode, this.session.connection);
                if (notification != null) {
                    Logger.info(tag, "fire pulled");
    
                    this.session.getMapValue(notification.getHeaders(), "PeerDeviceId");
                    // Listeners receive every notification before the disconnect checks, so a
                    // PeerDisconnected or Kicked message is still delivered before the thread
                    // stops.
                    this.session.notifyStatusUpdate(notification);

                    if (notification.getHeaders() != null) {
                        String peerDisconnected = (String) notification.getHeaders().get("PeerDisconnected");
                        String kicked = (String) notification.getHeaders().get("Kicked");

                        // Only the exact string "true" counts; a missing header or any other value
                        // lets the body be processed.
                        if (peerDisconnected != null && peerDisconnected.equals("true")) {
                            invalidate();
                            break;
                        }
                        else if (kicked != null && kicked.equals("true")) {
                            invalidate();
                            break;
                        }
                    }

                    // The body is treated as a clip id, and a blank body skips fetching.
                    String clipId = notification.getBody();
                    if (!StringUtils.isBlank(clipId)) {
                        String token = null;
                        // Up to 3 fetch attempts, cut short if shouldPull turns false. A null
                        // result tries again, while an exception leaves this loop and reaches
                        // handleError.
                        for (int i = 0; i < 3 && shouldPull(); ++i) {
                            // Reset on each attempt, so a token is sent only while the user is
                            // signed in at that moment.
                            token = null;
                            if (this.clipService.getClient().isLoggedIn()) {
                                token = this.clipService.getSessionToken();
                            }

                            CloudItem clip = this.session.apiClient.getClip(clipId, this.qrCode, token);
                            if (clip != null) {
                                this.session.notifyReceived(clip);
                                this.session.getClipManager().addItem(clip);
                                // Only a delivered clip clears the failure streak; pulls that
                                // bring no clip leave it as it is.
                                this.failureCount = 0;
                                break;
                            }
                        }
                    }
                }
            }
            catch(Exception e) {
                Logger.error(tag, "pull exception", e);
                handleError(e);
            }
        }
    }
}
