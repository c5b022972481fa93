/*
 * Implements the clip service on top of a logged-in SessionClient. prepare() builds a local clip
 * cache, an ApiGateway transport and a ClipManager item list. release() then registers for client
 * results and starts the background sync and pull threads. Uploads (uploadItem) and document
 * fetches (downloadItem) run on the caller's thread and share the running, pushingClip,
 * transferProgress and activeTransfer fields. They report through ClipEventListener callbacks,
 * which notifyEvent forwards only on the thread that started the transfer. Cache edits refresh
 * ClipRefreshable listeners, and a QrClipService can be created on demand; it reads the enabled
 * flag through isSyncEnabled().
 */
package cn.norvavio.clip.store;

import cn.norvavio.cloud.CloudClient;
import cn.norvavio.cloud.CloudListener;
import cn.norvavio.clipsdk.LastClipIdStore;
import cn.norvavio.clipsdk.CloudCacheConfig;
import cn.norvavio.clipsdk.CloudClipService;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.CloudItemList;
import cn.norvavio.clipsdk.CloudItemUtils;
import cn.norvavio.clipsdk.CloudSyncListener;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.model.OrderInfo;
import cn.norvavio.model.ProductInfo;
import cn.norvavio.device.listener.UploadListener;
import cn.norvavio.error.ApiFailureException;
import cn.norvavio.error.UnknownApiException;
import cn.norvavio.error.WrappedApiException;
import cn.norvavio.http.SessionClient;
import cn.norvavio.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ClipServiceClient implements CloudClipService, CloudListener
{
    private String logTag = "KClipServiceClient";

    /**
     * Id of the most recently pushed clip; pushItem overwrites it with the upload copy's id after
     * a successful push.
     */
    private String lastClipId;

    /**
     * Background sync thread started by updateSyncThread with the syncListeners list and the
     * session id; null whenever the client is logged out or sync is disabled.
     */
    private PullThread syncThread = null;

    CloudCacheConfig config;

    /**
     * Optional store; when set, updateLastClip stores each pushed clip id under the current
     * user id.
     */
    private LastClipIdStore lastClipIdStore;

    private ArrayList syncListeners = new ArrayList();

    /**
     * ClipRefreshable listeners refreshed after every cache change made through saveItem,
     * createItem and removeItem.
     */
    private ArrayList stateListeners = new ArrayList();

    ClipCache clipCache;

    private CloudItem currentClip = null;

    /**
     * Item of the transfer in progress, returned by getTransferItem; null when idle.
     */
    private CloudItem pushingClip = null;

    /**
     * Sync switch set by setSyncEnabled and also returned by isSyncEnabled(), which QrClipService reads
     * to decide whether to keep polling.
     */
    boolean enabled = true;

    /**
     * True while uploadItem or downloadItem runs; it selects getTransferState's state string and decides
     * whether notifyCancel sends CANCEL_SUCCESS.
     */
    boolean running = false;

    List clipListeners = null;

    SessionClient host;

    private PullCloudClipThread pullThread;

    private QrClipService qrClient;

    private CloudItemList clipManager = null;

    private boolean paused = false;

    List pendingList = new ArrayList();

    /**
     * Listener of the current transfer. Its cancelled flag mutes notifyEvent and notifyResult, and
     * cancelTransfer cancels it.
     */
    private ClipTransferListener activeTransfer;

    /**
     * Thread that started the current transfer; events and progress reported from any other thread
     * are dropped.
     */
    long ownerThreadId;

    /**
     * Download directory set through setDownloadDir; resolveFilePath appends the item path to it
     * directly, with no separator inserted.
     */
    private String cacheDir;

    ClipCache configCallback;

    /**
     * Latest progress percent written by ClipTransferListener.onProgress, reset to 0 when a
     * transfer ends or is cancelled; returned by getTransferProgress.
     */
    int transferProgress;

    /**
     * Set when the last fetched message had type clip_camera, or through setCameraClip;
     * cleared by updateItem and returned by isCameraClip.
     */
    private boolean cameraClip;

    /**
     * Created in prepare(); every network call goes through it, so nothing that uses it may run
     * before prepare().
     */
    ApiGateway transport;

    public ClipServiceClient(CloudClient client, CloudCacheConfig config)
    {
        // The client must be a SessionClient; any other CloudClient fails this cast with a
        // ClassCastException.
        this.host = ((SessionClient)client);
        this.config = config;
        this.clipListeners = new ArrayList();
        this.cameraClip = false;
    }

    void notifyEvent(ClipStatus status, CloudItem item)
    {
        // Events are dropped while the active transfer is cancelled, and also when called from any
        // thread other than ownerThreadId, so only the thread that started the transfer reports.
        if ((this.activeTransfer == null) || (!this.activeTransfer.cancelled))
        {
            if (Thread.currentThread().getId() != this.ownerThreadId)
                return;
            for (int i = 0; ; ++i)
            {
                if (i < this.clipListeners.size())
                    ((ClipEventListener)this.clipListeners.get(i)).onStatusChanged(status, item);
                else
                    return;
            }
        }
    }

    private void notifyResult(QuotaInfo quotaInfo, CloudItem item)
    {
        // Unlike notifyEvent there is no thread check here; only a cancelled transfer suppresses
        // the result.
        if ((this.activeTransfer == null) || (!this.activeTransfer.cancelled))
            for (int i = 0; i < this.clipListeners.size(); ++i)
                ((ClipEventListener)this.clipListeners.get(i)).onFileUploaded(quotaInfo, item);
    }

    private void setConfigCallback(ClipCache cache)
    {
        this.configCallback = cache;
        notifyCallback();
    }

    private QuotaInfo pushItem(CloudItem item)
    {
        // The quota request uses an upload copy, while the listener, the last-clip record and the
        // item list get the original item.
        CloudItem copy = CloudItemUtils.copyForUpload(item);
        // Created before any network call so cancelTransfer can cancel this push; the true flag keeps
        // ClipTransferListener.onError from rewriting the item.
        this.activeTransfer = new ClipTransferListener(this, item, true);
        QuotaInfo quotaInfo = this.transport.pushClipFile(copy);
        if (quotaInfo != null)
        {
            updateLastClip(item);
            File file = CloudItemUtils.getLocalFile(item);
            // Success needs both a true upload result and no cancel during it; a cancelled push
            // sends neither PUSH_OK nor PUSH_FAILED.
            if (uploadFile(file, item) && (!this.activeTransfer.cancelled))
            {
                notifyEvent(ClipStatus.PUSH_OK, item);
                // Replaces the id that updateLastClip just stored with the copy's id.
                this.lastClipId = copy.getId();
                this.clipManager.addItem(item);
                return quotaInfo;
            }
        }
        if (!this.activeTransfer.cancelled)
            notifyEvent(ClipStatus.PUSH_FAILED, item);
        // The quota is returned even after a failed upload, so uploadItem still passes it to
        // notifyResult.
        return quotaInfo;
    }

    private String resolveFilePath(CloudItem item)
    {
        File dir = new File(this.cacheDir);
        // mkdir creates only the last directory level, and its result is not checked.
        if (!dir.exists())
            dir.mkdir();
        String filePath = this.cacheDir + item.getPath();
        File file = new File(filePath);
        if (file.exists())
        {
            // an existing file gets a numbered copy: name(1).ext, name(2).ext, ...
            int i = 1;
            String itemPath = item.getPath();
            int dot = itemPath.lastIndexOf('.');
            String extension = dot >= 0 ? itemPath.substring(dot, itemPath.length()) : "";
            String baseName = dot >= 0 ? itemPath.substring(0, dot) : itemPath;
            // Example: if report.pdf and report(1).pdf both exist, the loop stops at
            // report(2).pdf; a path without the matched character gets an empty suffix, so notes
            // becomes notes(1).
            for (filePath = this.cacheDir + baseName + "(" + i + ")" + extension; ; filePath = this.cacheDir + baseName + "(" + i + ")" + extension)
            {
                File candidate = new File(filePath);
                if (!candidate.exists())
                    break;
                ++i;
            }
        }
        return filePath;
    }

    private boolean isWithinCacheDir(String path) throws IOException
    {
        // Both paths are made canonical, so dot segments and symbolic links are resolved before
        // the prefix test. The added separator keeps a sibling such as /tmp/clipsX from matching
        // the base /tmp/clips. Canonicalising can itself throw IOException.
        String base = new File(this.cacheDir).getCanonicalPath();
        if (!base.endsWith(File.separator))
            base = base + File.separator;
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base);
    }

    private void updateLastClip(CloudItem item)
    {
        this.lastClipId = item.getId();
        if (getLastClipIdStore() != null)
        {
            // The clip id is stored under the host client's current user id.
            String str = getClient().getUserId();
            getLastClipIdStore().putLastClipId(str, item.getId());
        }
    }

    private void initDefaultConfig()
    {
        CloudCacheConfig defaultConfig = new CloudCacheConfig();
        String str = System.getProperty("java.io.tmpdir");
        // Used only when prepare() finds no config; setConfig also pushes the new config into
        // clipCache if one exists.
        defaultConfig.setRootDir(str + "/clip/clips");
        setConfig(defaultConfig);
    }

    private void notifyCallback()
    {
        if (this.configCallback != null)
            this.configCallback.setStorage(this.config);
    }

    private void notifyCacheConfig()
    {
        if (this.clipCache != null)
            this.clipCache.setStorage(this.config);
    }

    private void notifyStateListeners()
    {
        for (int i = 0; i < this.stateListeners.size(); ++i)
            ((ClipRefreshable)this.stateListeners.get(i)).refresh();
    }

    private synchronized void updatePullThread()
    {
        // When logged out or disabled, only the reference is dropped, and the item list is
        // refreshed only when logged out. PullCloudClipThread loads one page and ends, so a later
        // call starts a fresh thread.
        if ((!this.host.isLoggedIn()) || (!this.enabled))
        {
            this.pullThread = null;
            if (!this.host.isLoggedIn())
                this.clipManager.refresh();
            return;
        }
        // The synchronized method and this null check let only one pull thread be started while
        // the reference is held.
        if (this.pullThread != null)
            return;
        this.pullThread = new PullCloudClipThread(this);
        this.pullThread.start();
    }

    private synchronized void updateSyncThread()
    {
        if ((!this.host.isLoggedIn()) || (!this.enabled))
        {
            if (this.syncThread == null)
                return;
            // invalidate is called before the reference is dropped; the next logged-in, enabled
            // call builds a new PullThread.
            this.syncThread.invalidate();
            this.syncThread = null;
            return;
        }
        if (this.syncThread != null)
            return;
        this.syncThread = new PullThread(this, this.syncListeners, this.host.getSessionId());
        this.syncThread.start();
    }

    @Override
    public QrClipService fetchClip(String qrCode, String deviceId)
    {
        // A new QR session is created only when the config has a session id and both arguments are
        // non-null. Otherwise the previous instance is returned, which may be null. The
        // constructor connects and can throw IllegalArgumentException or ApiException.
        if ((this.config.getApiServer() != null) && (qrCode != null) && (deviceId != null))
            this.qrClient = new QrClipService(this, this.config.getApiServer(), qrCode, deviceId);
        return this.qrClient;
    }

    @Override
    public CloudItem saveItem(CloudItem item)
    {
        // An id that is already cached leaves the item untouched and returns it as passed.
        // Otherwise the instance returned by put replaces it, is flushed and made current, and
        // state listeners are refreshed.
        if (!this.clipCache.contains(item.getId()))
        {
            item = this.clipCache.put(item);
            this.clipCache.flush();
            updateItem(item);
            notifyStateListeners();
        }
        return item;
    }

    @Override
    public CloudItem getItem(String id)
    {
        return this.clipCache.get(id);
    }

    @Override
    public CloudItem createItem(String title, String type, Map metadata)
    {
        CloudItem item = this.clipCache.create(title, type, metadata);
        this.clipCache.flush();
        updateItem(item);
        notifyStateListeners();
        return item;
    }

    @Override
    public CloudClient getClient()
    {
        return this.host;
    }

    public void setConfig(CloudCacheConfig config)
    {
        if (config == null)
            throw new NullPointerException("Invalid configuration");
        this.config = config;
        notifyCacheConfig();
    }

    public void setClipCache(ClipCache clipCache)
    {
        // Any existing config is pushed into the new cache immediately.
        this.clipCache = clipCache;
        notifyCacheConfig();
    }

    @Override
    public void addClipListener(ClipEventListener listener)
    {
        if (!this.clipListeners.contains(listener))
            this.clipListeners.add(listener);
    }

    @Override
    public void removeClipListener(ClipEventListener listener)
    {
        this.clipListeners.remove(listener);
    }

    @Override
    public void addRefreshable(ClipRefreshable refreshable)
    {
        if (!this.stateListeners.contains(refreshable))
            this.stateListeners.add(refreshable);
    }

    @Override
    public void addSyncListener(CloudSyncListener listener)
    {
        if (!this.syncListeners.contains(listener))
            this.syncListeners.add(listener);
    }

    @Override
    public void setLastClipIdStore(LastClipIdStore store)
    {
        this.lastClipIdStore = store;
    }

    @Override
    public void onResult(CloudClient client, String sessionId)
    {
        // Called by the host client; both threads are rechecked against the current login state
        // and the enabled flag.
        updateSyncThread();
        updatePullThread();
    }

    @Override
    public void setSyncEnabled(boolean enabled)
    {
        this.enabled = enabled;
        updateSyncThread();
        updatePullThread();
        // The QR poll thread reads this flag through isSyncEnabled(), so it must be rechecked after
        // enabled changes.
        if (this.qrClient != null)
            this.qrClient.updatePollThread();
    }

    @Override
    public boolean accepts(OrderInfo paramOrderInfo)
    {
        return this.transport.saveOrder(paramOrderInfo);
    }

    public boolean uploadFile(File file, CloudItem item)
    {
        return this.transport.uploadFile(file, item, this.activeTransfer);
    }

    @Override
    public ProductInfo[] queryTasks(Map paramMap)
    {
        return this.transport.queryProducts(paramMap);
    }

    @Override
    public CloudItem[] getItemsPage(int count)
    {
        String[] ids = this.clipCache.listIds();
        // An empty cache returns null, not an empty array.
        if (ids.length == 0)
            return null;
        // Ids are read from the end of listIds backwards, so the last listed id comes first.
        // Example: 5 ids with count 3 gives ids[4], ids[3], ids[2]; 2 ids with count 9 gives an array
        // of 2. A negative count makes the allocation throw.
        CloudItem[] items = new CloudItem[Math.min(ids.length, count)];
        int i = 0;
        int j = ids.length - 1;
        while ((i < items.length) && (j >= 0))
        {
            items[i] = this.clipCache.get(ids[j]);
            ++i;
            --j;
        }
        return items;
    }

    @Override
    public CloudCacheConfig getCacheConfig()
    {
        return this.config;
    }

    @Override
    public QuotaInfo uploadItem(CloudItem item)
    {
        // Recorded first so notifyEvent and ClipTransferListener.onProgress report only from this
        // thread.
        this.ownerThreadId = Thread.currentThread().getId();
        this.running = true;
        this.pushingClip = item;
        this.transferProgress = 0;
        QuotaInfo quotaInfo = null;
        try
        {
            // Cleared so a cancelled listener left from an earlier transfer does not mute this
            // push's events.
            this.activeTransfer = null;
            // Synced items go through pushItem, which also uploads the local file; other items are
            // cloned and only the quota call is made.
            if(item.isFile()){
                quotaInfo = pushItem(item);
            }else{
                item = CloudItemUtils.cloneItem(item);
                quotaInfo = this.transport.pushClip(item);
                if (quotaInfo != null)
                    updateLastClip(item);
                // PUSH_OK and the list insert happen whether or not a quota came back; only the
                // last-clip record depends on it.
                notifyEvent(ClipStatus.PUSH_OK, item);
                this.clipManager.addItem(item);
            }
        }
        catch (ApiFailureException e)
        {
            notifyEvent(ClipStatus.PUSH_NOT_LOGIN, item);
        }catch (WrappedApiException e){
            // Code 402 maps to PUSH_NUM_LIMITED, and UnknownApiException is reported the same way;
            // every other failure becomes PUSH_FAILED.
            if (e.getCode() == 402)
                notifyEvent(ClipStatus.PUSH_NUM_LIMITED, item);
            else
                notifyEvent(ClipStatus.PUSH_FAILED, item);
        }catch (UnknownApiException e){
            notifyEvent(ClipStatus.PUSH_NUM_LIMITED, item);
        }catch (Exception e){
            notifyEvent(ClipStatus.PUSH_FAILED, item);
        }
        // State is reset before notifyResult, so getTransferState already returns STATE_COMPLETE inside
        // onFileUploaded; a null quota sends no result.
        this.running = false;
        this.pushingClip = null;
        this.transferProgress = 0;
        if (quotaInfo != null)
            notifyResult(quotaInfo, item);
        return quotaInfo;
    }

    @Override
    public void removeRefreshable(ClipRefreshable refreshable)
    {
        if (this.stateListeners.contains(refreshable))
            this.stateListeners.remove(refreshable);
    }

    @Override
    public void setCameraClip(boolean cameraClip)
    {
        this.cameraClip = cameraClip;
    }

    @Override
    public boolean discard(OrderInfo paramOrderInfo)
    {
        return this.transport.removeOrder(paramOrderInfo);
    }

    @Override
    public boolean hasItem(String id)
    {
        return this.clipCache.contains(id);
    }

    @Override
    public void updateItem(CloudItem item)
    {
        // Making an item current clears the clip_camera flag returned by isCameraClip and touches the
        // item in the cache.
        this.cameraClip = false;
        this.currentClip = item;
        this.clipCache.touch(item);
    }

    @Override
    public void removeItem(String id)
    {
        this.clipCache.remove(id);
        this.clipCache.flush();
        notifyStateListeners();
    }

    @Override
    public CloudItem[] getAllItems()
    {
        // A fixed page of at most 9 items, taken from the end of the id list.
        return getItemsPage(9);
    }

    @Override
    public ClipMessage pullMessage(String clipId)
    {
        ClipMessage clipMessage = this.transport.pullMessage(clipId);
        // No message (blank body or another topic): PullThread counts it as a failed pull.
        if (clipMessage == null)
            return null;
        // The flag follows the type of the last fetched message: clip_camera sets it, and any
        // other type clears it.
        if ("clip_camera".equals(clipMessage.type)) {
            this.cameraClip = true;
        }else{
            this.cameraClip = false;
        }
        return clipMessage;
    }

    @Override
    public CloudItem getCurrentItem()
    {
        return this.currentClip;
    }

    @Override
    public void downloadItem(CloudItem item)
    {
        // Fetches the item's document into cacheDir. It picks a file name that does not collide,
        // rejects any path outside cacheDir, then downloads through the transport. The listener's
        // false flag makes ClipTransferListener.onError store the local path and report
        // DOWNLAOD_DOC_SUCCESS.
        this.pushingClip = item;
        this.ownerThreadId = Thread.currentThread().getId();
        this.running = true;
        try {
            this.activeTransfer = new ClipTransferListener(this, item, false);
            String str = resolveFilePath(item);
            // Item paths that resolve outside cacheDir are refused; the IOException is caught
            // below and reported as DOWNLAOD_DOC_FAILD.
            if (!isWithinCacheDir(str))
                throw new IOException("Invalid file path: " + item.getPath());
            downloadFile(item, str, this.activeTransfer);
        } catch (IOException e) {
            Logger.debug(this.logTag, e.getMessage());
            notifyEvent(ClipStatus.DOWNLAOD_DOC_FAILD, item);
        } catch (WrappedApiException e) {
            // Code 404 is reported as FILE_NOT_EXIST; every other code becomes DOWNLAOD_DOC_FAILD.
            if (e.getCode() == 404) {
                notifyEvent(ClipStatus.FILE_NOT_EXIST, item);
            } else
                notifyEvent(ClipStatus.DOWNLAOD_DOC_FAILD, item);
        }

        this.pushingClip = null;
        this.transferProgress = 0;
        this.running = false;
    }

    @Override
    public void setDownloadDir(String dir)
    {
        this.cacheDir = dir;
    }

    @Override
    public boolean isSyncEnabled()
    {
        // Returns the enabled flag; QrClipService.updatePollThread keeps its poll thread only
        // while this is true.
        return this.enabled;
    }

    @Override
    public LastClipIdStore getLastClipIdStore()
    {
        return this.lastClipIdStore;
    }

    @Override
    public String getTransferState()
    {
        // State string of the current transfer: STATE_RUNNING while running is set, otherwise
        // STATE_COMPLETE.
        String str = "STATE_COMPLETE";
        if (this.running)
            str = "STATE_RUNNING";
        return str;
    }

    @Override
    public int getTransferProgress()
    {
        // Last reported progress percent of the current transfer; 0 when idle.
        return this.transferProgress;
    }

    @Override
    public void cancelTransfer()
    {
        // cancel runs first, so later progress and events are muted. notifyCancel then sends
        // CANCEL_SUCCESS only while running is still true, which is why running is reset after it.
        if (this.activeTransfer != null)
        {
            this.activeTransfer.cancel();
            this.activeTransfer.notifyCancel();
        }
        this.pushingClip = null;
        this.transferProgress = 0;
        this.running = false;
    }

    @Override
    public CloudItem getTransferItem()
    {
        return this.pushingClip;
    }

    @Override
    public CloudItemList getItemList()
    {
        return this.clipManager;
    }

    @Override
    public boolean isCameraClip()
    {
        return this.cameraClip;
    }

    @Override
    public QuotaInfo getStatus()
    {
        return this.transport.getAccountQuota();
    }

    @Override
    public String getSessionToken()
    {
        // The session token handed to QR transfers is the user id from the client's config.
        return getClient().getSession().getUser();
    }

    @Override
    public void prepare()
    {
        // Must run before any call that touches clipCache, transport or clipManager. Order
        // matters: clipCache must exist before the ApiGateway, which receives the same instance
        // cast to LocalClipCache.
        if (this.config == null)
            initDefaultConfig();
        setClipCache(new LocalClipCache(this.config));
        // A second, separate LocalClipCache over the same config becomes the config callback.
        setConfigCallback(new LocalClipCache(this.config));
        this.transport = new ApiGateway((LocalClipCache)this.clipCache, new ClipApi(this.host));
        this.clipManager = new ClipManager(this, this.transport);
    }

    public void downloadFile(CloudItem item, String path, UploadListener listener) throws IOException
    {
        this.transport.fetchDocument(item, path, listener);
    }

    @Override
    public void release()
    {
        // Registers for client results, then calls onResult once so the threads start for the
        // current login state without waiting for a first callback.
        this.host.addListener(this);
        onResult(this.host, null);
    }
}
