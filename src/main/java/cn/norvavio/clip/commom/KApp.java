/*
 * Application base class that tracks storage, locale and connectivity. onCreate runs init, which
 * loads the UI language, records the SD card state, creates the listener lists, scans storage
 * paths, and only then registers the media, locale and network receivers. That order matters,
 * because registerMediaReceiver immediately calls onSdcardStateChanged, which walks
 * storageListeners. The receivers call back into onSdcardStateChanged and onLocaleChanged, which
 * rebuild state and notify the registered listeners. Subclasses hook into path discovery through
 * onPathsInit, onStoragePathChanged and onStorageReady. launchActivity routes activity starts
 * through CloudClipActivity until that activity has been created.
 */
package cn.norvavio.clip.commom;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.CloudClipActivity;
import cn.norvavio.clip.util.StorageUtil;
import cn.norvavio.util.FileUtils;
import cn.norvavio.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class KApp extends Application {

    private static final String LOG_TAG = KApp.class.getSimpleName();
    /**
     * Delays and debounces the mount and unmount toasts posted by onSdcardStateChanged.
     */
    private Handler mountHandler = new MountToastHandler(this);

    /**
     * Absolute path of the app files directory, with a trailing separator; resetPaths clears it so
     * initStoragePaths recomputes it.
     */
    public String filesPath;
    /**
     * Raw list of path strings, each ending with a separator, rebuilt by refreshStoragePaths.
     */
    public List storagePaths;
    /**
     * External storage directory plus a trailing separator. It is set only while the SD card is
     * mounted, and listAvailableStoragePaths uses it to filter paths.
     */
    public String externalPath;

    /**
     * Last storage state seen. onSdcardStateChanged compares against it and updates it only after
     * notifying listeners.
     */
    public String sdcardState;
    public String usbPath;
    /** The activity that launchActivity last asked CloudClipActivity to open for the app. */
    public Class redirectActivity;
    /**
     * Pending activity and its extras are stored by setPendingActivity and started once by
     * launchPendingActivity.
     */
    private Class pendingActivity;
    private BroadcastReceiver sdcardReceiver;
    private BroadcastReceiver localeReceiver;
    private BroadcastReceiver networkReceiver;
    private List storageListeners;
    private ArrayList connectionListeners;
    private Bundle pendingExtras;
    private ArrayList localeListeners;

    /**
     * The three lists must exist before the receivers are registered, because registration can
     * immediately trigger a listener walk.
     */
    private void init(){
        AppSettings.refreshLanguage(this);
        sdcardState = Environment.getExternalStorageState();
        storageListeners = new ArrayList();
        localeListeners = new ArrayList();
        connectionListeners = new ArrayList();
        initStoragePaths();
        registerMediaReceiver();
        registerLocaleReceiver();
        registerNetworkReceiver();
    }

    /**
     * Does nothing when the connection is down. When it is up, each non-null listener is notified
     * in registration order.
     */
    void dispatchConnected(boolean isConnected) {
        if (isConnected) {
            Logger.info(LOG_TAG, (new StringBuilder()).append("isConnected: ").append(isConnected).toString());
            java.util.Iterator iterator = connectionListeners.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                ConnectionListener connectionlistener = (ConnectionListener) iterator.next();
                if (connectionlistener != null) {
                    connectionlistener.onConnected();
                }
            } while (true);
        }
    }

    /**
     * This rescans the paths, fills in filesPath if it is missing, and then picks one storage path
     * for onStoragePathChanged. A mounted SD card wins. Otherwise the first scanned entry is used,
     * with its trailing separator dropped, so "/mnt/usb/disk1/" becomes "/mnt/usb/disk1". If
     * neither exists, onStoragePathChanged is skipped, but onStorageReady still runs.
     */
    private void initStoragePaths(){

        refreshStoragePaths();

        if (filesPath == null){
            filesPath = getFilesDir().getAbsolutePath().concat(File.separator);
        }

        onPathsInit();

        String newAppStoragePath = null;

        if (isSdcardMounted()){
            newAppStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            externalPath = newAppStoragePath.concat(File.separator);
        } else if (storagePaths != null && storagePaths.size() > 0){
            newAppStoragePath = (String) storagePaths.get(0);
            if (newAppStoragePath.endsWith(File.separator)){
                newAppStoragePath = newAppStoragePath.substring(0, newAppStoragePath.length() - 1);
            }
        }

        if (newAppStoragePath != null){
            onStoragePathChanged(newAppStoragePath);
        }

        onStorageReady();
    }

    /**
     * Reuses the list if one exists. If /mnt/usb/ is readable, only its visible, readable
     * subfolders are listed. Otherwise, with no SD card, each storage root is taken if it is
     * read-write, or else its visible read-write subfolders are taken. With an SD card mounted and
     * no USB folder, the list stays empty.
     */
    private void refreshStoragePaths(){
        if (storagePaths == null){
            storagePaths = new ArrayList();
        } else {
            storagePaths.clear();
        }

        if (FileUtils.canReadFile("/mnt/usb/")){
            // Recorded here and never cleared by resetPaths, so getUsbPath keeps returning it
            // after the USB folder goes away.
            usbPath = "/mnt/usb/";
            File usb = new File("/mnt/usb/");
            if (usb.isDirectory()){
                File childs[] = usb.listFiles();
                if (childs != null){
                    for (File child : childs){
                        if (child.isDirectory() && !child.isHidden()){
                            if (FileUtils.canReadFile(child.getPath())){
                                String combinePath = child.getPath();
                                // Every entry ends with a separator, so later startsWith and
                                // equals checks compare like with like.
                                if (!combinePath.endsWith(File.separator)){
                                    combinePath = combinePath + File.separator;
                                }
                                storagePaths.add(combinePath);
                            }
                        }
                    }
                }
            }
        } else if (!isSdcardMounted()){
            String mountNode[] = AppSettings.storageRoots;
            for (String rootPath : mountNode){
                if (FileUtils.canReadWriteFile(rootPath)){
                    storagePaths.add(rootPath);
                } else {
                    File parent = new File(rootPath);
                    if (parent.isDirectory()){
                        File childs[] = parent.listFiles();
                        if (childs != null){
                            for (File child : childs){
                                if (child.isDirectory() && !child.isHidden()){
                                    if (FileUtils.canReadWriteFile(child.getPath())){
                                        String combinePath = child.getPath();
                                        if (!combinePath.endsWith(File.separator)){
                                            combinePath = combinePath + File.separator;
                                        }
                                        storagePaths.add(combinePath);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    void onSdcardStateChanged(){
        String newState = Environment.getExternalStorageState();
        Log.d("sdcard", "state " + newState + "  sdcardState " + sdcardState);
        // Repeated broadcasts that report the state already recorded do nothing.
        if (!newState.equals(sdcardState)){

            if (Environment.MEDIA_MOUNTED.equals(newState) || Environment.MEDIA_UNMOUNTED.equals(newState)){
                Message message = mountHandler.obtainMessage();
                message.obj = newState;
                // The message from obtainMessage has what 0, so this drops a toast that is still
                // waiting. A quick mount then unmount shows only the last state, 800 ms after the
                // last change.
                mountHandler.removeMessages(0);
                mountHandler.sendMessageDelayed(message, 800);
            }

            // Clearing first forces filesPath to be recomputed and storagePaths to be recreated
            // rather than reused.
            resetPaths();
            initStoragePaths();

            java.util.Iterator iterator = storageListeners.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                StorageListener storageListener = (StorageListener) iterator.next();
                if (storageListener != null) {
                    storageListener.onStorageChanged();
                }
            } while (true);

            // Recorded after the listeners run, so during onStorageChanged the sdcardState field
            // still holds the previous state.
            sdcardState = newState;
        }
    }

    /**
     * The language is reloaded before the listeners run, so they see the new
     * AppSettings.uiLanguage.
     */
    void onLocaleChanged(){
        Logger.debug(LOG_TAG, "updateLocaleLanguage"+AppSettings.uiLanguage);
        AppSettings.updateLanguage(this);
        Logger.debug(LOG_TAG, "updateLocaleLanguage"+AppSettings.uiLanguage);
        java.util.Iterator iterator = localeListeners.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            LocaleUpdateListener localeListener = (LocaleUpdateListener) iterator.next();
            if (localeListener != null){
                localeListener.onUpdate();
            }
        } while (true);
    }

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount or any other state gives false.
     */
    public static boolean isSdcardMounted() {
        boolean mounted = false;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            mounted = true;
        else
            mounted = false;
        return mounted;
    }

    public void launchActivity(Context context, Class activity) {
        launchActivity(context, activity, null);
    }

    /**
     * Starts the target directly when CloudClipActivity has already been created, or when
     * CloudClipActivity is itself the target. Otherwise it starts CloudClipActivity with the
     * target class in the "activity" extra and records the target in redirectActivity.
     */
    public void launchActivity(Context context, Class activityClass, Bundle bundle) {
        Logger.info(LOG_TAG, (new StringBuilder()).append("startActivity: ").append(activityClass.getName()).toString());
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as the
        // application itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (ClipApp.getInstance().isCreated(CloudClipActivity.class) || activityClass.equals(CloudClipActivity.class)) {
            Logger.info(LOG_TAG, (new StringBuilder()).append("startActivity isActivityAlive : ").append(activityClass.getName()).toString());
            intent.setClass(context, activityClass);
        } else {
            intent.setClass(context, CloudClipActivity.class);
            intent.putExtra("activity", activityClass);
            redirectActivity = activityClass;
        }
        context.startActivity(intent);
    }

    public void addLocaleListener(LocaleUpdateListener localeUpdateListener){
        // Before init has created the list, registrations are dropped. Duplicates are ignored. A
        // null listener is accepted, and onLocaleChanged skips it.
        if (localeListeners != null && !localeListeners.contains(localeUpdateListener)){
            localeListeners.add(localeUpdateListener);
        }
    }

    public void addStorageListener(StorageListener storagelistener) {
        // Precondition: call only after onCreate, since storageListeners is created in init. Null
        // and duplicate listeners are ignored.
        if (storagelistener != null && !storageListeners.contains(storagelistener)) {
            storageListeners.add(storagelistener);
        }
    }

    public void removeStorageListener(StorageListener storagelistener) {
        storageListeners.remove(storagelistener);
    }

    public void setPendingActivity(Class pendingActivity, Bundle pendingExtras) {
        this.pendingActivity = pendingActivity;
        this.pendingExtras = pendingExtras;
    }

    protected void onStoragePathChanged(String storagePath){

    }

    /**
     * One-shot: the pending activity and extras are cleared after starting, so a second call does
     * nothing until setPendingActivity runs again.
     */
    public void launchPendingActivity(Context context) {
        if (pendingActivity != null) {
            launchActivity(context, pendingActivity, pendingExtras);
            pendingActivity = null;
            pendingExtras = null;
        }
    }

    protected void onPathsInit(){

    }

    protected void onStorageReady(){

    }

    /**
     * Only the three path fields are cleared; usbPath and sdcardState keep their values.
     */
    protected void resetPaths(){
        filesPath = null;
        externalPath = null;
        storagePaths = null;
    }

    @Override
    public void onConfigurationChanged(Configuration config){
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        init();
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
    }

    @Override
    public void onTerminate(){
        super.onTerminate();
        resetPaths();
        mountHandler = null;
    }

    /**
     * The null check makes registration idempotent, so repeated calls add no second receiver.
     */
    public void registerLocaleReceiver() {
        if (localeReceiver != null) {
            return;
        }
        Logger.info(LOG_TAG, "startWatchingLocaleChange");
        localeReceiver = new LocaleChangeReceiver(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeReceiver, intentfilter);
    }

    public void registerMediaReceiver() {
        if (sdcardReceiver != null) {
            return;
        }
        sdcardReceiver = new SdcardReceiver(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentfilter.addAction(Intent.ACTION_MEDIA_SHARED);
        // Media broadcasts carry a file: URI, so without this data scheme the filter would not
        // match them.
        intentfilter.addDataScheme("file");
        registerReceiver(sdcardReceiver, intentfilter);
        // This syncs with the state at registration time. Right after init, the state normally
        // equals sdcardState, so nothing is rebuilt.
        onSdcardStateChanged();
    }

    /**
     * Returns null if StorageUtil returns null. Otherwise each path is normalized to end with a
     * separator. Paths under externalPath and the exact "/mnt/usb/" are skipped, as are unreadable
     * ones. For example, with externalPath "/sdcard/", the entry "/sdcard" becomes "/sdcard/" and
     * is skipped.
     */
    public List listAvailableStoragePaths(){
        ArrayList storagePaths = StorageUtil.getStoragePaths(this);
        if (storagePaths == null){
            return null;
        }

        ArrayList paths = null;

        paths = new ArrayList();
        int count = storagePaths.size();
        for (int index = 0; index < count; index ++){
            String newStoragePath = (String) storagePaths.get(index);
            if (!newStoragePath.endsWith(File.separator)){
                newStoragePath = newStoragePath + File.separator;
            }

            if ((externalPath != null && newStoragePath.startsWith(externalPath)) || newStoragePath.equals("/mnt/usb/")){
                continue;
            }

            if (FileUtils.canReadFile(newStoragePath)){
                paths.add(newStoragePath);
            }
        }

        return paths;
    }

    public String getUsbPath(){
        // Non-null only once refreshStoragePaths has found /mnt/usb/ readable.
        if ("/mnt/usb/".equals(usbPath)){
            return usbPath;
        }
        return null;
    }

    public void registerNetworkReceiver() {
        if (networkReceiver != null) {
            return;
        }
        Logger.info(LOG_TAG, "startWatchingNetworkState");
        networkReceiver = new NetworkStateReceiver(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentfilter);
    }
}
