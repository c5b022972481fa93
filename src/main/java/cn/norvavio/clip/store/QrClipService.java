/*
 * Runs a clip-transfer session with one device identified by a QR code, through a CloudApi bound
 * to an API server url fetched with the session id. The constructor can connect and subscribe,
 * requiring the server to confirm MobileConnected. It can also start a poll thread that runs only
 * while the session is open and the parent service's isSyncEnabled() is true. push and downloadFile run
 * on the caller's thread and report through ClipEventListeners; received items and status updates
 * go to CloudSyncListeners. close aborts the request and stops polling permanently.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemList;
import cn.norvavio.clipsdk.CloudItemUtils;
import cn.norvavio.clipsdk.CloudSyncListener;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.cloud.net.CloudApi;
import cn.norvavio.cloud.net.RequestHolder;
import cn.norvavio.device.DeviceDetector;
import cn.norvavio.device.DeviceType;
import cn.norvavio.device.StringUtils;
import cn.norvavio.error.ApiException;
import cn.norvavio.error.ApiFailureException;
import cn.norvavio.error.UnknownApiException;
import cn.norvavio.error.WrappedApiException;
import cn.norvavio.http.RestClient;
import cn.norvavio.subscription.model.Notification;
import cn.norvavio.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QrClipService
{
    /**
     * Last item passed to notifyReceived.
     */
    CloudItem lastReceived;

    QrPullThread pollThread;

    /**
     * True while push or downloadFile runs; notifyCancel reports only while it is set.
     */
    boolean transferring = false;

    CloudApi apiClient;

    List listeners = new ArrayList();

    private List statusListeners = new ArrayList();

    CloudClipService clipService;

    /**
     * Once close sets this, updatePollThread never starts polling again.
     */
    boolean closed;

    static final String logTag = null;

    String qrCode;

    /**
     * isConnected tests this holder's request; close aborts and clears it.
     */
    RequestHolder connection;

    /**
     * Holder passed to the subscribe call in the constructor.
     */
    RequestHolder fallbackConnection;

    /**
     * Last item given to push while connected; retryPush sends it again.
     */
    CloudItem lastClip;

    private QrTransferListener transferListener;

    private String peerDeviceId;

    /**
     * Thread that started the current transfer; notifyListenersIfActive and
     * QrTransferListener.onProgress drop calls from any other thread.
     */
    long ownerThreadId;

    public QrClipService(CloudClipService cloudClipService, String sessionId, String qrCode, String deviceId)
    {
        // Defaults to connecting to the server and starting the poll thread.
        this(cloudClipService, sessionId, qrCode, deviceId, true);
    }

    public QrClipService(CloudClipService cloudClipService, String sessionId, String qrCode, String deviceId, boolean initialConnect)
    {
        this(cloudClipService, sessionId, qrCode, deviceId, initialConnect, true);
    }

    /**
     * @param initialConnect 是否进行链接服务端
     * @param startPolling 是否订阅消息push
     */
    public QrClipService(CloudClipService cloudClipService, String sessionId, String qrCode, String deviceId, boolean initialConnect, boolean startPolling)
    {
        // A blank device id fails before any network call.
        if (StringUtils.isBlank(qrCode))
            throw new IllegalArgumentException("Invalid QR Code");
        String apiServerUrl = fetchApiServerUrl(sessionId);
        this.clipService = cloudClipService;
        this.apiClient = new CloudApi(apiServerUrl, deviceId);
        this.qrCode = qrCode;
        this.connection = new RequestHolder();
        this.fallbackConnection = new RequestHolder();
        if (initialConnect)
        {
            startAsync(10000);
            // Subscribes with the QR device id and keeps the PeerDeviceId header for
            // getPeerDeviceId. A MobileConnected header other than "true" aborts construction with
            // ApiException, so no poll thread is started.
            Notification response = this.apiClient.subscribeValidated(qrCode, this.fallbackConnection);
            this.peerDeviceId = getMapValue(response.getHeaders(), "PeerDeviceId");
            System.out.println("QRClipService mPeerDeviceId: " + this.peerDeviceId);
            String mobileConnected = (String) response.getHeaders().get("MobileConnected");
            if (!"true".equals(mobileConnected))
                throw new ApiException("Server should return MobileConnected = true");
        }
        // With startPolling set, the poll thread starts now if the parent service is enabled.
        if (startPolling)
            updatePollThread();
    }

    private String fetchApiServerUrl(String sessionId)
    {
        // A blocking GET with 5000 as its last argument; the returned url becomes the base of
        // apiClient.
        String apiServerUrl = (String) new RestClient().get(sessionId, String.class, 5000);
        Logger.info(logTag, "getApiServerUrl " + apiServerUrl);
        return apiServerUrl;
    }

    private void startAsync(int timeoutMs)
    {
        Thread localThread = new Thread(new QrDelayedTask(this, timeoutMs));
        localThread.start();
    }

    private void notifyResult(QuotaInfo quotaInfo, CloudItem item)
    {
        if ((this.transferListener == null) || (!this.transferListener.cancelled))
            for (int i = 0; i < this.listeners.size(); ++i)
                ((ClipEventListener)this.listeners.get(i)).onFileUploaded(quotaInfo, item);
    }

    private QuotaInfo pushFileWithResult(CloudItem item)
    {
        QuotaInfo localQuotaInfo = null;
        // When not connected, nothing is sent and null is returned.
        if (isConnected())
        {
            File localFile = CloudItemUtils.getLocalFile(item);
            // Listeners and every API call below use the upload copy and its id, not the original
            // item.
            CloudItem localCloudItem = CloudItemUtils.copyForUpload(item);
            this.transferListener = new QrTransferListener(this, localCloudItem, true);
            // The clip record is sent before the file; failures here or in uploadFile propagate to
            // push's handlers.
            this.apiClient.pushClip(localCloudItem, this.qrCode, this.clipService.getSessionToken());
            this.apiClient.uploadFile(this.qrCode, localCloudItem.getId(), localFile, this.transferListener);
            if (!this.transferListener.cancelled)
                notifyListenersIfActive(ClipStatus.PUSH_OK, localCloudItem);
            // PUSH_OK has already been sent, so errors while finishing the file or reading the
            // quota are only logged, and null is returned.
            try
            {
                this.apiClient.finishFile(localCloudItem.getId(), this.clipService.getSessionToken());
                localQuotaInfo = this.apiClient.getAvailableClipCount(this.clipService.getSessionToken());
                if (localQuotaInfo != null)
                    notifyResult(localQuotaInfo, localCloudItem);
            }
            catch (Exception localException)
            {
                Logger.error(logTag, "pushFile", localException);
            }
        }
        return localQuotaInfo;
    }

    public QuotaInfo push(CloudItem paramCloudItem)
    {
        // Recorded first so events raised on this thread pass notifyListenersIfActive.
        this.ownerThreadId = Thread.currentThread().getId();
        this.transferring = true;
        QuotaInfo localQuotaInfo = null;
        try
        {
            // Cleared so a cancelled listener from an earlier transfer does not mute this push.
            this.transferListener = null;
            // When not connected, push returns null with no event and leaves lastClip unchanged.
            if (isConnected())
            {
                this.lastClip = paramCloudItem;
                if (paramCloudItem.isFile()) {
                    localQuotaInfo = pushFileWithResult(paramCloudItem);
                }else{
                    // Items that are not synced need a single call, whose result is the quota.
                    localQuotaInfo = this.apiClient.pushClip(paramCloudItem, this.qrCode, this.clipService.getSessionToken());
                    notifyListenersIfActive(ClipStatus.PUSH_OK, paramCloudItem);
                    if (localQuotaInfo != null)
                        notifyResult(localQuotaInfo, paramCloudItem);
                }
            }
        }
        catch (ApiFailureException localApiFailureException)
        {
            notifyListenersIfActive(ClipStatus.PUSH_NOT_LOGIN, paramCloudItem);
        }catch (WrappedApiException localServiceClientException){
            Logger.error(logTag, "push ServiceClientException " + localServiceClientException.getCode(), localServiceClientException);
            // Code 402 maps to PUSH_NUM_LIMITED, as does UnknownApiException; every other failure
            // becomes PUSH_FAILED.
            if (localServiceClientException.getCode() == 402)
                notifyListenersIfActive(ClipStatus.PUSH_NUM_LIMITED, paramCloudItem);
            else
                notifyListenersIfActive(ClipStatus.PUSH_FAILED, paramCloudItem);
        }catch (UnknownApiException localUnknownApiException){
            notifyListenersIfActive(ClipStatus.PUSH_NUM_LIMITED, paramCloudItem);
        }catch (Exception localException){
            notifyListenersIfActive(ClipStatus.PUSH_FAILED, paramCloudItem);
        }

        this.transferring = false;
        return localQuotaInfo;
    }

    public String getPeerDeviceId()
    {
        // The peer id taken from the subscribe header is mapped to a device type, then to a
        // display name.
        DeviceType type = DeviceDetector.detectType(this.peerDeviceId);
        return DeviceDetector.getDisplayName(type);
    }

    public static String getMapValue(Map paramMap, String paramString)
    {
        if (paramMap == null)
            return null;
        return ((String)paramMap.get(paramString));
    }

    public void addClipListener(ClipEventListener paramClipEventListener)
    {
        if (!this.listeners.contains(paramClipEventListener))
            this.listeners.add(paramClipEventListener);
    }

    /**
     * Unlike notifyListenersIfActive, this notifies every listener with no cancel or thread check.
     */
    public void notifyListeners(ClipStatus paramClipStatus, CloudItem paramCloudItem)
    {
        for (int i = 0; i < this.listeners.size(); ++i)
            ((ClipEventListener)this.listeners.get(i)).onStatusChanged(paramClipStatus, paramCloudItem);
    }

    public void downloadFile(CloudItem paramCloudItem, File paramFile)
    {
        this.transferring = true;
        // The false flag makes QrTransferListener.onError store the local path and report
        // DOWNLAOD_DOC_SUCCESS.
        this.transferListener = new QrTransferListener(this, paramCloudItem, false);
        this.ownerThreadId = Thread.currentThread().getId();
        try
        {
            this.apiClient.downloadFile(this.qrCode, paramCloudItem.getId(), paramFile, this.transferListener);
        }
        catch (WrappedApiException localServiceClientException)
        {
            // Only WrappedApiException is handled: code 404 becomes FILE_NOT_EXIST and any other
            // code DOWNLAOD_DOC_FAILD.
            if (localServiceClientException.getCode() == 404)
                notifyListenersIfActive(ClipStatus.FILE_NOT_EXIST, paramCloudItem);
            else
                notifyListenersIfActive(ClipStatus.DOWNLAOD_DOC_FAILD, paramCloudItem);
        }
        this.transferring = false;
    }

    public void addStatusListener(CloudSyncListener paramCloudSyncListener)
    {
        if (!this.statusListeners.contains(paramCloudSyncListener))
            this.statusListeners.add(paramCloudSyncListener);
    }

    protected void notifyStatusUpdate(Notification paramNotification)
    {
        // Each listener is called in its own try block, so one that throws does not stop the rest.
        Iterator localIterator = this.statusListeners.iterator();
        while (true)
        {
            if (!localIterator.hasNext())
                return;
            CloudSyncListener localCloudSyncListener = (CloudSyncListener)localIterator.next();
            try
            {
                localCloudSyncListener.onSyncResult(paramNotification);
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
    }

    public synchronized void updatePollThread()
    {
        // The synchronized method keeps the check and the start from interleaving. When closed, or
        // when the parent has sync disabled, the thread is invalidated and dropped; otherwise at
        // most one thread is started.
        if ((this.closed) || (!this.clipService.isSyncEnabled()))
        {
            if (this.pollThread == null)
                return;
            this.pollThread.invalidate();
            this.pollThread = null;
            return;
        }
        if (this.pollThread != null)
            return;
        this.pollThread = new QrPullThread(this, this.clipService, this.qrCode);
        this.pollThread.start();
    }

    public void removeClipListener(ClipEventListener paramClipEventListener)
    {
        if (this.listeners.contains(paramClipEventListener))
            this.listeners.remove(paramClipEventListener);
    }

    public void notifyListenersIfActive(ClipStatus paramClipStatus, CloudItem paramCloudItem)
    {
        // Cancelled transfers and calls from threads other than ownerThreadId are dropped. Java
        // thread ids are positive, so nothing passes before push or downloadFile has set the id.
        if ((this.transferListener != null) && (this.transferListener.cancelled))
            return;
        if (Thread.currentThread().getId() != this.ownerThreadId)
            return;
        for (int i = 0; i < this.listeners.size(); ++i)
            ((ClipEventListener)this.listeners.get(i)).onStatusChanged(paramClipStatus, paramCloudItem);
    }

    protected void notifyReceived(CloudItem paramCloudItem)
    {
        // Stored before the listeners run, so getLastReceived already returns it inside their
        // callbacks.
        this.lastReceived = paramCloudItem;
        Iterator localIterator = this.statusListeners.iterator();
        while (localIterator.hasNext())
        {
            CloudSyncListener localCloudSyncListener = (CloudSyncListener)localIterator.next();
            try
            {
                localCloudSyncListener.onItemSynced(paramCloudItem);
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
    }

    public void removeStatusListener(CloudSyncListener paramCloudSyncListener)
    {
        if (this.statusListeners.contains(paramCloudSyncListener))
            this.statusListeners.remove(paramCloudSyncListener);
    }

    public void close()
    {
        // closed is set first, so the updatePollThread call at the end cannot restart polling.
        this.closed = true;
        if ((this.connection != null) && (this.connection.getRequest() != null))
        {
            this.connection.getRequest().abort();
            this.connection.setRequest(null);
        }
        try
        {
            if (this.pollThread != null)
            {
                // The thread is interrupted and the reference dropped, so the final
                // updatePollThread finds nothing to stop.
                this.pollThread.interrupt();
                this.pollThread = null;
            }
        }
        catch (Exception localException)
        {
        }
        updatePollThread();
    }

    public boolean isConnected()
    {
        return ((this.connection != null) && (this.connection.getRequest() != null));
    }

    public CloudItem getLastReceived()
    {
        return this.lastReceived;
    }

    public void retryPush()
    {
        // Repeats the last connected push; does nothing if there was none.
        if (this.lastClip == null)
            return;
        push(this.lastClip);
    }

    public CloudItem getLastClip()
    {
        return this.lastClip;
    }

    public String getQrCode()
    {
        return this.qrCode;
    }

    public void cancel()
    {
        // cancel mutes further events, then notifyCancel reports CANCEL_SUCCESS while transferring
        // is still true, which is why transferring is cleared only afterwards.
        if (this.transferListener != null)
        {
            this.transferListener.cancel();
            this.transferListener.notifyCancel();
        }
        this.transferring = false;
    }

    public CloudItemList getClipManager()
    {
        return this.clipService.getItemList();
    }

    public int getAvailableClipCount()
    {
        try
        {
            // Returns 0 for a null quota or any error, the same value as a real count of 0.
            QuotaInfo quotaInfo = this.apiClient.getAvailableClipCount(this.clipService.getSessionToken());
            if (quotaInfo != null)
                return quotaInfo.getAllAvailableCount();
        }
        catch (Exception localException)
        {
            Logger.error(logTag, "getAvailableClipCount", localException);
        }
        return 0;
    }
}
