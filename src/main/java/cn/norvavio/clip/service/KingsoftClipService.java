/*
 * Long-running Android service that owns the floating clip window, handles start commands, and
 * turns cloud clip status events into notifications. Start intents carry a "flag" extra that picks
 * an action (showFloat, focus, notfocus), or a bare "clipId" that queues a send. Work that touches
 * the window goes through a ClipMessageHandler, so it runs on the thread that built the service.
 * onCreate builds the window, registers the connectivity receiver and subscribes to status events,
 * and onDestroy tears these down. The binder from ServiceComponents forwards in-process calls to
 * this service.
 */
package cn.norvavio.clip.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.NewClipActivity;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.ui.floating.FloatWindow;
import cn.norvavio.clip.util.AnalyticsTracker;
import cn.norvavio.cloud.CloudClient;
import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.clip.store.ClipEventListener;
import cn.norvavio.clip.store.ClipStatus;

import java.util.Locale;

public class KingsoftClipService extends Service implements ClipEventListener {
    /**
     * Created in onCreate and set to null in onDestroy. The methods below use it without null
     * checks, so they must only run while the service is alive.
     */
    private FloatWindow floatWindow;
    /**
     * Built in the field initializer, so the binder that onBind returns exists before onCreate
     * runs.
     */
    private ServiceComponents components = new ServiceComponents(this);

    /**
     * Language code recorded at onCreate or at the last configuration change, used to detect a
     * locale switch.
     */
    private String language;
    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired.
     */
    NetReceiver netReceiver;
    /**
     * A no-argument Handler binds to the constructing thread's looper, so messages sent from any
     * thread are handled there. Codes: 0 refreshes the list, 1 sends a clip, 2 toggles the float,
     * 3 toggles and then hides it.
     */
    private ClipMessageHandler messageHandler = new ClipMessageHandler(this);


    /**
     * Global flag. ClipNotifier's text notifications set it to true; a plain clip notification or
     * a finished upload resets it.
     */
    public static boolean textChanged = false;

    /**
     * Defers updateFloatWindow to the handler's thread (code 2).
     */
    public void scheduleUpdate() {
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * Queues a send for this id (code 1). The handler looks the item up, and sendClipItem decides
     * whether to show it or push it.
     */
    public void postClip(String id) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = id;
        messageHandler.sendMessage(msg);
    }

    /**
     * Toggles the window: it is minimized when shown and shown otherwise. Afterwards, any pending
     * action held by the app is handed to the window.
     */
    public void updateFloatWindow() {
        if (floatWindow.isShown()) {
            floatWindow.minimize();
        } else {
            floatWindow.show();
        }
        ClipApp clipApplication = ClipApp.getInstance();
        if (clipApplication.pendingAction != null) {
            floatWindow.handlePendingAction();
        }
    }

    /**
     * Toggles the window, then resets its panel. The binder's toggle uses this when the window is
     * not opened.
     */
    public void resetFloatWindow() {
        updateFloatWindow();
        floatWindow.panel.reset();
    }

    public void hideFloatWindow() {

        floatWindow.hide();
    }

    public FloatWindow getFloatWindow() {
        return floatWindow;
    }

    /**
     * Starts the service, or delivers to it if it is already running, with flag "showFloat";
     * onStartCommand turns this into an updateFloatWindow call.
     */
    public static void startFloat(Context context) {
        Intent i = new Intent(context, KingsoftClipService.class);
        i.putExtra("flag", "showFloat");
        context.startService(i);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return components.getBinder();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        String newLan = Locale.getDefault().getLanguage();
        // Acts only when the language really changed and the window exists. It stores the new code
        // and leaves the foreground state, removing the foreground notification.
        if (!newLan.equals(language) && floatWindow != null) {
            language = newLan;
            stopForeground(true);
            Locale.getDefault().getLanguage();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        floatWindow = new FloatWindow(this.getApplicationContext(), CloudConnection.getInstance()
                .getClipService());

        // Stored so onConfigurationChanged can compare against it later.
        language = Locale.getDefault().getLanguage();

        // Syncs the system clipboard through the clipboard helper before the receiver and listener
        // are attached.
        ClipShareUtil.getClipboardHelper(getApplicationContext()).syncClip();

        // listen for connectivity changes
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver gets the cloud clip service so it can act on connectivity changes.
        netReceiver = new NetReceiver(CloudConnection.getInstance().getClipService());
        registerReceiver(netReceiver, filter);

        // From here on, this service receives status, pull and upload callbacks.
        CloudConnection.getInstance().getClipService().addClipListener(this);
        // Downloads of cloud file clips go to the folder that the success notification names.
        CloudConnection.getInstance().getClipService().setDownloadDir(
                Environment.getExternalStorageDirectory() + "/kingsoftclip/");
        // if monitor is on then show notification
        if (ClipApp.getInstance().getSettings().isMonitorSysClip()) {
            // Shown only when the app reports that monitoring is on.
            ClipNotifier.showClipNotification(getString(R.string.click_for_clipborad),
                    getString(R.string.monitor_enable), getString(R.string.click_for_clipborad),
                    this, 2);
        }
    }


    @Override
    public void onDestroy() {
        // Leaves the foreground state, cancels the shared notification and stops hearing the clip
        // service's events before the window is destroyed and the field cleared.
        stopForeground(true);
        ClipNotifier.cancelNotification(this);
        CloudConnection.getInstance().getClipService().removeClipListener(this);
        floatWindow.destroy();
        floatWindow = null;

        //remove NetReceiver
        unregisterReceiver(netReceiver);

        // Runs after the receiver registered in onCreate is removed; unregistering the same
        // receiver twice would throw.
        AnalyticsTracker.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Dispatches on the "flag" extra. Without a flag, a "clipId" extra queues a send. A null
        // intent skips both branches but still reaches the connect call below.
        if (intent != null && intent.getStringExtra("flag") != null) {
            if (intent.getStringExtra("flag").equals("showFloat")) {
                // showFloat does nothing while NewClipActivity is started. It also does nothing
                // when the window is both opened and shown; an opened but hidden window is
                // toggled.
                if (!ClipApp.getInstance().isStarted(NewClipActivity.class)) {
                    if (!floatWindow.isOpened() || !floatWindow.isShown()) {
                        updateFloatWindow();
                    }
                }
            } else if (intent.getStringExtra("flag").equals("delete")) {
            } else if (intent.getStringExtra("flag").equals("focus")) {

                // Values pass straight to the window; missing booleans default to false and
                // missing strings to null.
                boolean isNewClip = intent.getBooleanExtra("isNewClip", false);
                boolean flag_anim = intent.getBooleanExtra("flag_anim", false);
                String newClipText = intent.getStringExtra("newClipText");
                String clipId = intent.getStringExtra("clipId");
                floatWindow.focus(isNewClip, newClipText, clipId, flag_anim);

            } else if (intent.getStringExtra("flag").equals("notfocus")) {

                // With a clipId the item is fetched and shown unfocused, and pushed when "push" is
                // set; without one the window is just minimized.
                if (intent.getStringExtra("clipId") != null) {
                    CloudItem item = CloudConnection.getInstance().getClipService()
                            .getItem(intent.getStringExtra("clipId"));
                    floatWindow.showUnfocused(item, intent.getBooleanExtra("push", false));
                } else {
                    floatWindow.minimize();
                }
            }
        } else if (intent != null && intent.getStringExtra("clipId") != null) {

            String clipId = intent.getStringExtra("clipId");
            // Goes through postClip so the send runs on the handler thread.
            postClip(clipId);
        }
        if (intent != null
                && intent.getBooleanExtra("INTENT_IGNORE_FIRST_CLIP", false)) {
            // Checked for every non-null intent, whichever flag branch ran.
            floatWindow.ignoreNextClip();
        }
        // Every start command, including a null intent, asks the shared cloud connection to
        // connect.
        CloudConnection.getInstance().connect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStatusChanged(ClipStatus status, CloudItem clipItem) {
        // When the service has a current clip with text, that clip replaces the passed item, so
        // notifications show the current clip. The notifying branches need a non-null item.
        if (CloudConnection.getInstance().getClipService().getCurrentItem() != null
                && CloudConnection.getInstance().getClipService().getCurrentItem().getPath() != null) {
            clipItem = CloudConnection.getInstance().getClipService().getCurrentItem();
        }

        if (status == ClipStatus.DOWNLAOD_DOC_FAILD) {
            ClipNotifier.showClipNotification(getString(R.string.download_faild),
                    clipItem.getPath(), getString(R.string.click_for_clipborad), this, 2);
        } else if (status == ClipStatus.DOWNLAOD_DOC_SUCCESS) {
            // The message names the download folder under external storage. When the window is
            // open, a list refresh is also queued (code 0).
            ClipNotifier.showClipNotification(getString(R.string.download_success) + " "
                            + Environment.getExternalStorageDirectory() + "/kingsoftclip/",
                    clipItem.getPath(), getString(R.string.click_for_clipborad), this, 2);
            if (floatWindow.isOpened()) {
                messageHandler.sendEmptyMessage(0);
            }
        } else if (status == ClipStatus.PUSH_FAILED) {
            ClipNotifier.showClipNotification(getString(R.string.clip_push_fail),
                    clipItem.getPath(), getString(R.string.click_for_clipborad), this, 2);
        } else if (status == ClipStatus.PUSH_OK) {

        } else if (status == ClipStatus.FILE_NOT_EXIST) {
            ClipNotifier.showClipNotification(getString(R.string.file_expire), clipItem.getPath(),
                    getString(R.string.click_for_clipborad), this, 2);
        } else if (status == ClipStatus.CANCEL_SUCCESS) {
            CloudClient conn = CloudConnection.getInstance().getConnection();
            if (conn == null || !conn.isLoggedIn()) {
                // A cancel notifies only when the connection is missing or down. Items of type
                // "file_local_path" get the push-failed text; all others get the download-failed
                // text.
                ClipNotifier.showClipNotification(clipItem.getType().equals(
                                "file_local_path") ? getString(R.string.clip_push_fail)
                                : getString(R.string.download_faild), clipItem.getPath(),
                        getString(R.string.click_for_clipborad), this, 2);
            }
        } else if (status == ClipStatus.PUSH_NUM_LIMITED) {
            // After 200 ms the handler toggles and then hides the window (code 3).
            messageHandler.sendEmptyMessageDelayed(3, 200);
        } else if (status == ClipStatus.PUSH_NOT_LOGIN) {
            // Shows the toast only while the window is not opened.
            if (!floatWindow.isOpened())
                showToast(this, R.string.no_turn_on);
        }
    }

    @Override
    public void onTransferProgress(int actionFlag, CloudItem clip, boolean finished) {

    }


    @Override
    public void onFileUploaded(QuotaInfo quotaInfo, CloudItem clip) {
        // Null quota info does nothing. Otherwise, text clips get the new-clip notification with
        // the available count and paid state, and files get a sent notice. Either way, textChanged
        // is cleared.
        if (quotaInfo != null) {
            if (!clip.isFile()) {
                ClipNotifier.showNewClipNotification(this, quotaInfo.getAllAvailableCount(),
                        quotaInfo.isPaid());
            } else {
                ClipNotifier.showClipNotification(getString(R.string.file_sent_success_msg),
                        clip.getPath(), getString(R.string.click_for_clipborad), this, 2);
            }
            textChanged = false;
        }
    }

    public synchronized void showToast(final Context context, final int msgId) {
        // Each call starts a new ToastTask thread; synchronized guards only the thread start.
        new Thread(new ToastTask(this, context, msgId), "ToastThread").start();
    }


}
