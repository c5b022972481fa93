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

    public QrClipService(CloudClipService cloudClipService, String apiServer, String qrCode, String deviceId)
    {
        // Defaults to connecting to the server and starting the poll thread.
        this(cloudClipService, apiServer, qrCode, deviceId, true);
    }

    public QrClipService(CloudClipService cloudClipService, String apiServer, String qrCode, String deviceId, boolean initialConnect)
    {
        this(cloudClipService, apiServer, qrCode, deviceId, initialConnect, true);
    }

    /**
     * @param initialConnect 是否进行链接服务端
     * @param startPolling 是否订阅消息push
     */
    public QrClipService(CloudClipService cloudClipService, String apiServer, String qrCode, String deviceId, boolean initialConnect, boolean startPolling)
    {
        // A blank QR code fails before any network call.
        if (StringUtils.isBlank(qrCode))
            throw new IllegalArgumentException("Invalid QR Code");
        String apiServerUrl = fetchApiServerUrl(apiServer);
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

    private String fetchApiServerUrl(String apiServer)
    {
        // A blocking GET with 5000 as its last argument; the returned url becomes the base of
        // apiClient.
        String apiServerUrl = (String) new RestClient().get(apiServer, String.class, 5000);
        Logger.info(logTag, "getApiServerUrl " + apiServerUrl);
        return apiServerUrl;
    }

    private void startAsync(int timeoutMs)
    {
        Thread thread = new Thread(new QrDelayedTask(this, timeoutMs));
        thread.start();
    }

    private void notifyResult(QuotaInfo quotaInfo, CloudItem item)
    {
        if ((this.transferListener == null) || (!this.transferListener.cancelled))
            for (int i = 0; i < this.listeners.size(); ++i)
                ((ClipEventListener)this.listeners.get(i)).onFileUploaded(quotaInfo, item);
    }

    private QuotaInfo pushFileWithResult(CloudItem item)
    {
        QuotaInfo quotaInfo = null;
        // When not connected, nothing is sent and null is returned.
        if (isConnected())
        {
            File file = CloudItemUtils.getLocalFile(item);
            // Listeners and every API call below use the upload copy and its id, not the original
            // item.
            CloudItem copy = CloudItemUtils.copyForUpload(item);
            this.transferListener = new QrTransferListener(this, copy, true);
            // The clip record is sent before the file; failures here or in uploadFile propagate to
            // push's handlers.
            this.apiClient.pushClip(copy, this.qrCode, this.clipService.getSessionToken());
            this.apiClient.uploadFile(this.qrCode, copy.getId(), file, this.transferListener);
            if (!this.transferListener.cancelled)
                notifyListenersIfActive(ClipStatus.PUSH_OK, copy);
            // PUSH_OK has already been sent, so errors while finishing the file or reading the
            // quota are only logged, and null is returned.
            try
            {
                this.apiClient.finishFile(copy.getId(), this.clipService.getSessionToken());
                quotaInfo = this.apiClient.getAvailableClipCount(this.clipService.getSessionToken());
                if (quotaInfo != null)
                    notifyResult(quotaInfo, copy);
            }
            catch (Exception e)
            {
                Logger.error(logTag, "pushFile", e);
            }
        }
        return quotaInfo;
    }

    public QuotaInfo push(CloudItem item)
    {
        // Recorded first so events raised on this thread pass notifyListenersIfActive.
        this.ownerThreadId = Thread.currentThread().getId();
        this.transferring = true;
        QuotaInfo quotaInfo = null;
        try
        {
            // Cleared so a cancelled listener from an earlier transfer does not mute this push.
            this.transferListener = null;
            // When not connected, push returns null with no event and leaves lastClip unchanged.
            if (isConnected())
            {
                this.lastClip = item;
                if (item.isFile()) {
                    quotaInfo = pushFileWithResult(item);
                }else{
                    // Items that are not files need a single call, whose result is the quota.
                    quotaInfo = this.apiClient.pushClip(item, this.qrCode, this.clipService.getSessionToken());
                    notifyListenersIfActive(ClipStatus.PUSH_OK, item);
                    if (quotaInfo != null)
                        notifyResult(quotaInfo, item);
                }
            }
        }
        catch (ApiFailureException e)
        {
            notifyListenersIfActive(ClipStatus.PUSH_NOT_LOGIN, item);
        }catch (WrappedApiException e){
            Logger.error(logTag, "push ServiceClientException " + e.getCode(), e);
            // Code 402 maps to PUSH_NUM_LIMITED, as does UnknownApiException; every other failure
            // becomes PUSH_FAILED.
            if (e.getCode() == 402)
                notifyListenersIfActive(ClipStatus.PUSH_NUM_LIMITED, item);
            else
                notifyListenersIfActive(ClipStatus.PUSH_FAILED, item);
        }catch (UnknownApiException e){
            notifyListenersIfActive(ClipStatus.PUSH_NUM_LIMITED, item);
        }catch (Exception e){
            notifyListenersIfActive(ClipStatus.PUSH_FAILED, item);
        }

        this.transferring = false;
        return quotaInfo;
    }

    public String getPeerDeviceId()
    {
        // The peer id taken from the subscribe header is mapped to a device type, then to a
        // display name.
        DeviceType type = DeviceDetector.detectType(this.peerDeviceId);
        return DeviceDetector.getDisplayName(type);
    }

    public static String getMapValue(Map map, String key)
    {
        if (map == null)
            return null;
        return ((String)map.get(key));
    }

    public void addClipListener(ClipEventListener listener)
    {
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    /**
     * Unlike notifyListenersIfActive, this notifies every listener with no cancel or thread check.
     */
    public void notifyListeners(ClipStatus status, CloudItem item)
    {
        for (int i = 0; i < this.listeners.size(); ++i)
            ((ClipEventListener)this.listeners.get(i)).onStatusChanged(status, item);
    }

    public void downloadFile(CloudItem item, File file)
    {
        this.transferring = true;
        // The false flag makes QrTransferListener.onError store the local path and report
        // DOWNLAOD_DOC_SUCCESS.
        this.transferListener = new QrTransferListener(this, item, false);
        this.ownerThreadId = Thread.currentThread().getId();
        try
        {
            this.apiClient.downloadFile(this.qrCode, item.getId(), file, this.transferListener);
        }
        catch (WrappedApiException e)
        {
            // Only WrappedApiException is handled: code 404 becomes FILE_NOT_EXIST and any other
            // code DOWNLAOD_DOC_FAILD.
            if (e.getCode() == 404)
                notifyListenersIfActive(ClipStatus.FILE_NOT_EXIST, item);
            else
                notifyListenersIfActive(ClipStatus.DOWNLAOD_DOC_FAILD, item);
        }
        this.transferring = false;
    }

    public void addStatusListener(CloudSyncListener listener)
    {
        if (!this.statusListeners.contains(listener))
            this.statusListeners.add(listener);
    }

    protected void notifyStatusUpdate(Notification notification)
    {
        // Each listener is called in its own try block, so one that throws does not stop the rest.
        Iterator iterator = this.statusListeners.iterator();
        while (true)
        {
            if (!iterator.hasNext())
                return;
            CloudSyncListener listener = (CloudSyncListener)iterator.next();
            try
            {
                listener.onSyncResult(notification);
            }
            catch (Exception e)
            {
                e.printStackTrace();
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

    public void removeClipListener(ClipEventListener listener)
    {
        if (this.listeners.contains(listener))
            this.listeners.remove(listener);
    }

    public void notifyListenersIfActive(ClipStatus status, CloudItem item)
    {
        // Cancelled transfers and calls from threads other than ownerThreadId are dropped. Java
        // thread ids are positive, so nothing passes before push or downloadFile has set the id.
        if ((this.transferListener != null) && (this.transferListener.cancelled))
            return;
        if (Thread.currentThread().getId() != this.ownerThreadId)
            return;
        for (int i = 0; i < this.listeners.size(); ++i)
            ((ClipEventListener)this.listeners.get(i)).onStatusChanged(status, item);
    }

    protected void notifyReceived(CloudItem item)
    {
        // Stored before the listeners run, so getLastReceived already returns it inside their
        // callbacks.
        this.lastReceived = item;
        Iterator iterator = this.statusListeners.iterator();
        while (iterator.hasNext())
        {
            CloudSyncListener listener = (CloudSyncListener)iterator.next();
            try
            {
                listener.onItemSynced(item);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void removeStatusListener(CloudSyncListener listener)
    {
        if (this.statusListeners.contains(listener))
            this.statusListeners.remove(listener);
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
        catch (Exception e)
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
        catch (Exception e)
        {
            Logger.error(logTag, "getAvailableClipCount", e);
        }
        return 0;
    }
}
