/*
 * Application subclass holding process-wide state as a singleton: the settings wrapper, the
 * directories the app writes to, a document icon loader and records of which activity classes are
 * created and started. onPathsInit builds the directory paths from filesPath, onStoragePathChanged
 * rebuilds two of them, resetPaths clears them and onStorageReady creates them on disk. onCreate
 * sets the singleton, loads preferences, picks ClipNotifier's delayCancel flag and starts the icon
 * loader. It also resolves the distribution channel from saved settings or manifest meta-data, and
 * builds version strings from resources.
 */
package cn.norvavio.clip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import cn.norvavio.clip.clipboard.ClipPrefs;
import cn.norvavio.clip.commom.KApp;
import cn.norvavio.clip.service.ClipNotifier;
import cn.norvavio.util.Logger;

import com.norvavio.clip.billing.PurchaseVerifier;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ClipApp extends KApp {
	/**
	 * Assigned in onCreate; getInstance returns null before then.
	 */
	private static ClipApp instance;
	private SharedPreferences prefs;
	private DocumentIconLoader initializer;
	private ClipPrefs settings;
	/**
	 * CloudClipActivity raises it in setUp and lowers it in onDestroy; isActive reports whether it
	 * is above zero.
	 */
	private int activeCount = 0;
	private boolean inForeground = false;
	public String pendingAction = null;
	public PendingAction pendingUiAction = PendingAction.NONE;
	/**
	 * Keyed by Class.getName(), so all instances of one activity class share one entry: with two
	 * live instances, the first onDestroy already clears it.
	 */
	private Set<String> createdActivities = new HashSet<String>();
	private Set<String> startedActivities = new HashSet<String>();

	public String cloudClipDir;
	public String documentsDir;
	public String failSyncDir;
	public ClipAppState state;

	public static ClipApp getInstance() {
		return instance;
	}

	public void startPayActivity(Context context) {
		Intent intent = new Intent(context, CloudClipActivity.class);
		intent.putExtra("action", "cn.norvavio.clip.pay");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	private PurchaseVerifier listener;

	public void setListener(PurchaseVerifier listener) {
		this.listener = listener;
	}

	public void markCreated(Class<?> clazz) {
		this.createdActivities.add(clazz.getName());
	}

	public String systemClipDir;
	public String tempDir;
	public static String externalAppDir = null;

	@Override
	protected void onStoragePathChanged(String newStoragePath) {
		super.onStoragePathChanged(newStoragePath);
		// For a new path "/x" this gives "/x/documents/". Only documentsDir and tempDir follow the
		// new path; cloudClipDir, failSyncDir and systemClipDir keep their filesPath values.
		documentsDir = newStoragePath.concat(File.separator) + "documents/";
		tempDir = newStoragePath.concat(File.separator) + "SampleBoard/.tmp/";
	}

	/** 增减活动计数 */
	public void updateActiveCount(boolean active) {
		if (active) {
			activeCount++;
		} else {
			activeCount--;
		}
	}

	/** 活动计数是否大于0 */
	public boolean isActive() {
		return activeCount > 0;
	}

	public void unmarkCreated(Class<?> clazz) {
		this.createdActivities.remove(clazz.getName());
	}

	public void sendAction(String action) {
		sendBroadcast(new Intent(action));
	}

	public void setInForeground(boolean flag) {
		this.inForeground = flag;
	}

	public boolean isInForeground() {
		return inForeground;
	}

	public boolean isCreated(Class<?> clazz) {
		return this.createdActivities.contains(clazz.getName());
	}

	public DocumentIconLoader getInitializer() {
		return initializer;
	}

	public void markStarted(Class<?> clazz) {
		this.startedActivities.add(clazz.getName());
	}

	@Override
	protected void onPathsInit() {
		super.onPathsInit();
		// Appended with no separator in between, so a filesPath of "/data/files/" gives
		// "/data/files/cloudclip/".
		cloudClipDir = this.filesPath + "cloudclip/";
		failSyncDir = this.filesPath + "failsync/";
		systemClipDir = this.filesPath + "SampleBoard/systemclip/";
		documentsDir = this.filesPath + "documents/";
		tempDir = this.filesPath + "SampleBoard/.tmp/";
	}

	public void unmarkStarted(Class<?> clazz) {
		this.startedActivities.remove(clazz.getName());
	}

	@Override
	protected void onStorageReady() {
		Logger.info("ClipApp", "checkPath");
		// The base class runs first; then each of the five directories is created with mkdirs if
		// it is missing.
		super.onStorageReady();
		File cloudClip = new File(cloudClipDir);
		if (!cloudClip.exists())
			cloudClip.mkdirs();

		File systemClip = new File(systemClipDir);
		if (!systemClip.exists())
			systemClip.mkdirs();

		File failSyncFile = new File(failSyncDir);
		if (!failSyncFile.exists())
			failSyncFile.mkdirs();

		File temp = new File(tempDir);
		if (!temp.exists())
			temp.mkdirs();

		File documents = new File(documentsDir);
		if (!documents.exists())
			documents.mkdirs();
	}

	public boolean isStarted(Class<?> clazz) {
		return this.startedActivities.contains(clazz.getName());
	}

	@Override
	protected void resetPaths() {
		super.resetPaths();
		// documentsDir is not cleared here, unlike the other four path fields.
		cloudClipDir = null;
		systemClipDir = null;
		failSyncDir = null;
		tempDir = null;
	}

	public ClipPrefs getSettings() {
		return settings;
	}

	public void onCreate() {
		super.onCreate();
		Log.d("clip", "ClipApp created");
		this.instance = this;

		this.prefs = getSharedPreferences("clip_app_settings", Context.MODE_PRIVATE);
		settings = new ClipPrefs(this, prefs);
		// On first start, the notification setting is switched off and delayCancel is set to true.
		// Otherwise delayCancel is the inverse of the saved notification setting.
		if (settings.isFirstStart()) {
			ClipNotifier.delayCancel = true;
			settings.setNotification(false);
		} else if (settings.isNotification()) {
			ClipNotifier.delayCancel = false;
		} else {
			ClipNotifier.delayCancel = true;
		}
		// Static, so it can be read without the instance; it is set here to the external storage
		// root plus "/sampleboard".
		ClipApp.externalAppDir = Environment.getExternalStorageDirectory()
				+ "/sampleboard";
		initializer = new DocumentIconLoader();
		initializer.init(this);
	}

	public PurchaseVerifier getListener() {
		return this.listener;
	}

	public String getChannel() {
		// A saved channel is returned as is. When none is saved, the manifest's channel meta-data
		// value is read, stored in settings and returned, so later calls skip the package manager
		// lookup.
		String channel = this.settings.getUmengChannel();
		if (channel == null) {
			String manifestChannel = this.readChannelFromManifest();
			if (!manifestChannel.equals(channel)) {
				this.settings.saveUmengChannel(manifestChannel);
				return manifestChannel;
			}
		}
		return channel;
	}

	public String readChannelFromManifest() {
		String channel;
		try {
			// String.valueOf turns a missing key's null into the text "null", which is then saved
			// like any other channel.
			channel = String.valueOf(getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("ClipApp", "getChannelFromPackage NameNotFound");
			channel = "";
		}
		return channel;
	}

	public String getFullVersion() {
		// Version code, version name, ".", the svn_no string and the beta string, joined with no
		// separator between code and name.
		return getApplicationContext().getString(R.string.app_versionCode)
				+ getApplicationContext().getString(R.string.app_version)
				+ "."
				+ getApplicationContext().getString(R.string.svn_no)
				+ getApplicationContext().getString(R.string.beta);
	}

	public String getVersionName() {
		return getApplicationContext().getString(R.string.app_version)
				+ "."
				+ getApplicationContext().getString(R.string.svn_no)
				+ getApplicationContext().getString(R.string.beta);
	}

	public void onTerminate() {
		super.onTerminate();
		Log.d("clip", "ClipApp terminated here");
	}
}
